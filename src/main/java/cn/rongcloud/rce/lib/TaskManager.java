package cn.rongcloud.rce.lib;

import android.content.Context;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import cn.rongcloud.rce.lib.config.FeatureConfigManager;
import cn.rongcloud.rce.lib.model.LoginInfo;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Holds the tasks and the app server they talk to; syncs the feature configuration.
 */
public class TaskManager {
    private static final TaskManager sInstance = new TaskManager();
    private static final int SUCCESS = 10000;
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private final TaskDispatcher mDispatcher = new TaskDispatcher();
    private final OkHttpClient mHttpClient = new OkHttpClient();
    private List<ITask> mTasks;
    private volatile String mAppServer;

    public static TaskManager getInstance() {
        return sInstance;
    }

    /**
     * Starts the tasks of this application run. Whatever an earlier run in the same process left
     * (a test host starts the application again) is dropped.
     */
    public void init(Context context, ITask... tasks) {
        mTasks = Arrays.asList(tasks);
        mAppServer = null;
        reset();
        for (ITask task : mTasks) {
            task.onInit(context, mDispatcher);
        }
    }

    /** Points the tasks at the app server with this base URL. */
    public void setAppServer(String appServer) {
        mAppServer = appServer;
    }

    /** Fetches the feature configuration from the app server unless it is synced already. */
    public void syncConfigIfNeed(final SyncConfigCallback callback) {
        mDispatcher.runInBackground(new Runnable() {
            @Override
            public void run() {
                RceErrorCode error = null;
                if (!FeatureConfigManager.getInstance().isSynced()) {
                    try {
                        FeatureConfigManager.getInstance().setConfig(request("/configuration", null).getAsJsonObject());
                    } catch (ServerException e) {
                        error = e.mCode;
                    }
                }
                final RceErrorCode code = error;
                mDispatcher.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == null) {
                            callback.onSuccessSyncConfig();
                        } else {
                            callback.onFailSyncConfig(code);
                        }
                    }
                });
            }
        });
    }

    /** Drops the synced configuration, so that the next sync asks the (new) app server. */
    public void reset() {
        FeatureConfigManager.getInstance().setConfig(null);
    }

    void logout() {
        for (ITask task : mTasks) {
            task.onLogout();
        }
    }

    /**
     * Calls the app server with the cached session's token: a GET without a body, a POST of the
     * JSON body otherwise. Gives the reply's result; any other code than success is thrown.
     */
    JsonElement request(String path, JsonObject body) throws ServerException {
        Request.Builder builder = new Request.Builder().url(mAppServer + path);
        LoginInfo session = CacheTask.getInstance().getLoginInfo();
        if (session != null) {
            builder.header("X-Token", session.getToken());
        }
        if (body != null) {
            builder.post(RequestBody.create(JSON, body.toString()));
        }
        JsonObject reply;
        try (Response response = mHttpClient.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code());
            }
            reply = JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new ServerException(RceErrorCode.NETWORK_ERROR);
        }
        int code = reply.get("code").getAsInt();
        if (code != SUCCESS) {
            throw new ServerException(RceErrorCode.of(code));
        }
        return reply.get("result");
    }

    static class ServerException extends Exception {
        final RceErrorCode mCode;

        ServerException(RceErrorCode code) {
            super(code.name());
            mCode = code;
        }
    }

    public interface SyncConfigCallback {
        void onFailSyncConfig(RceErrorCode code);

        void onSuccessSyncConfig();
    }
}
