// Stand-in for the IM client SDK, its connection part: connects with a user token that the IM service's
// in-memory server side (stubserver.ImServer) checks, and keeps the connection status and current user.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import stubserver.ImServer;

public class RongIMClient {
    private static RongIMClient sInstance = new RongIMClient();
    private ConnectionStatusListener.ConnectionStatus mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    private String mCurrentUserId;

    public static RongIMClient getInstance() {
        return sInstance;
    }

    /** Starts a fresh client, as a new app process does. */
    public static void init(Context context) {
        sInstance = new RongIMClient();
    }

    /** Connects with the token; the callback runs on the main thread with the user id, or with an error for a bad token. */
    public static void connect(String token, final ResultCallback<String> callback) {
        final String userId = ImServer.checkToken(token);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (userId == null) {
                    callback.onError(ErrorCode.RC_CONN_TOKEN_INCORRECT);
                    return;
                }
                sInstance.mCurrentUserId = userId;
                sInstance.mStatus = ConnectionStatusListener.ConnectionStatus.CONNECTED;
                callback.onSuccess(userId);
            }
        });
    }

    public void logout() {
        mCurrentUserId = null;
        mStatus = ConnectionStatusListener.ConnectionStatus.DISCONNECTED;
    }

    public ConnectionStatusListener.ConnectionStatus getCurrentConnectionStatus() {
        return mStatus;
    }

    public String getCurrentUserId() {
        return mCurrentUserId;
    }

    public interface ConnectionStatusListener {
        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }
    }

    public enum ErrorCode {
        RC_CONN_TOKEN_INCORRECT
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }
}
