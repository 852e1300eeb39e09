package cn.rongcloud.rce.lib;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.rongcloud.rce.lib.config.FeatureConfigManager;
import cn.rongcloud.rce.lib.model.Event;
import cn.rongcloud.rce.lib.model.LoginInfo;
import io.rong.eventbus.EventBus;
import io.rong.imlib.RongIMClient;

/**
 * Login and logout. A session: login on the app server, the three sync stages (one
 * SyncCompleteEvent each), then the IM connection. Observers hear of it on the main thread.
 */
public class AuthTask extends ITask {
    private static final AuthTask sInstance = new AuthTask();
    /** The sync stages of a session, each an app server path under /sync/ and a key of the synced data. */
    private static final String[] SYNC_STAGES = {"staff", "organization", "relations"};
    // Touched on the main thread only
    private final Set<LoginStateObserver> mObservers = new LinkedHashSet<>();
    private LoginInfo mLoginInfo;
    private boolean mConnected;

    public static AuthTask getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        mObservers.clear();
        mLoginInfo = null;
        mConnected = false;
    }

    /**
     * Logs in on the app server and caches the session. Unless the user must change the initial
     * password first, the session then goes on (sync, IM connection).
     */
    public void login(String account, String password, final SimpleResultCallback<LoginInfo> callback) {
        final JsonObject body = new JsonObject();
        body.addProperty("account", account);
        body.addProperty("password", password);
        mTaskDispatcher.runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    final LoginInfo info = new Gson().fromJson(TaskManager.getInstance().request("/user/login", body),
                            LoginInfo.class);
                    CacheTask.getInstance().cacheLogin(info, FeatureConfigManager.getInstance().getPasswordSecurityLevel());
                    mTaskDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccessOnUiThread(info);
                        }
                    });
                    if (!info.isFirstLogin()) {
                        startSession(info);
                    }
                } catch (TaskManager.ServerException e) {
                    final RceErrorCode code = e.mCode;
                    mTaskDispatcher.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailOnUiThread(code);
                            for (LoginStateObserver observer : observers()) {
                                observer.onLoginFailure(code, null);
                            }
                        }
                    });
                }
            }
        });
    }

    /** Goes on with the cached session, as login does after the app server's answer. */
    public void loginWithCache() {
        final LoginInfo info = CacheTask.getInstance().getLoginInfo();
        mTaskDispatcher.runInBackground(new Runnable() {
            @Override
            public void run() {
                startSession(info);
            }
        });
    }

    /** Runs on the background thread. */
    private void startSession(final LoginInfo info) {
        mTaskDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLoginInfo = info;
                for (LoginStateObserver observer : observers()) {
                    observer.onLoginSuccess();
                }
            }
        });
        for (String stage : SYNC_STAGES) {
            boolean success = true;
            try {
                CacheTask.getInstance().saveSyncData(stage, TaskManager.getInstance().request("/sync/" + stage, null));
            } catch (TaskManager.ServerException e) {
                success = false;
            }
            EventBus.getDefault().post(new Event.SyncCompleteEvent(success));
        }
        IMTask.getInstance().connect(info.getToken(), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
                mConnected = true;
                for (LoginStateObserver observer : observers()) {
                    observer.onConnectSuccess();
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                // The session's token is no longer valid
                logout(null);
                for (LoginStateObserver observer : observers()) {
                    observer.onReLogin(ReLoginType.TOKEN_INCORRECT);
                }
            }
        });
    }

    /** Ends the session: every task drops its part. */
    public void logout(final BooleanResultCallback callback) {
        mLoginInfo = null;
        mConnected = false;
        TaskManager.getInstance().logout();
        if (callback != null) {
            mTaskDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    callback.onTrueOnUiThread();
                }
            });
        }
    }

    /** Changes the password of the cached session's user. */
    public void changePassword(String newPassword, String oldPassword, BooleanResultCallback callback) {
        JsonObject body = new JsonObject();
        body.addProperty("old_password", oldPassword);
        body.addProperty("new_password", newPassword);
        mTaskDispatcher.request("/user/change_password", body, callback);
    }

    /** The active session, null without one. */
    public LoginInfo getLoginStatuses() {
        return mLoginInfo;
    }

    /** Adds the observer once; one added after the IM connection is up hears of it at once. */
    public void addLoginStateObserver(final LoginStateObserver observer) {
        if (mObservers.add(observer) && mConnected) {
            mTaskDispatcher.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    observer.onConnectSuccess();
                }
            });
        }
    }

    public void removeLoginStateObserver(LoginStateObserver observer) {
        mObservers.remove(observer);
    }

    private List<LoginStateObserver> observers() {
        return new ArrayList<>(mObservers);
    }

    public interface LoginStateObserver {
        void onConnectSuccess();

        void onLoginSuccess();

        void onLoginFailure(RceErrorCode code, LoginInfo loginInfo);

        void onReLogin(ReLoginType type);

        void onInactive();
    }
}
