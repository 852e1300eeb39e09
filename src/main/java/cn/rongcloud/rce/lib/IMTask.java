package cn.rongcloud.rce.lib;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * The IM connection of a session.
 */
public class IMTask extends ITask {
    private static final IMTask sInstance = new IMTask();

    public static IMTask getInstance() {
        return sInstance;
    }

    @Override
    protected void onInit(Context context, TaskDispatcher taskDispatcher) {
        super.onInit(context, taskDispatcher);
        RongIM.init(context);
    }

    /** Connects the IM client with the session's token; the callback runs on the main thread. */
    void connect(String token, RongIMClient.ResultCallback<String> callback) {
        RongIMClient.connect(token, callback);
    }

    @Override
    protected void onLogout() {
        RongIMClient.getInstance().logout();
    }

    /** Static facade over the IM kit and client. */
    public static class IMKitApi {

        public static RongIMClient.ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
            return RongIM.getInstance().getCurrentConnectionStatus();
        }
    }
}
