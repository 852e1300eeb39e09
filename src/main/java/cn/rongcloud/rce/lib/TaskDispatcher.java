package cn.rongcloud.rce.lib;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks' network and disk work in order on one background thread and posts results to the
 * main thread.
 */
public class TaskDispatcher {
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();

    void runInBackground(Runnable runnable) {
        mExecutor.execute(runnable);
    }

    void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Sends the request to the app server and tells the callback on the main thread whether it succeeded. */
    void request(final String path, final JsonObject body, final BooleanResultCallback callback) {
        runInBackground(new Runnable() {
            @Override
            public void run() {
                RceErrorCode error = null;
                try {
                    TaskManager.getInstance().request(path, body);
                } catch (TaskManager.ServerException e) {
                    error = e.mCode;
                }
                final RceErrorCode code = error;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (code == null) {
                            callback.onTrueOnUiThread();
                        } else {
                            callback.onFalseOnUiThread(code);
                        }
                    }
                });
            }
        });
    }
}
