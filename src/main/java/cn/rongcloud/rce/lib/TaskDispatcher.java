package cn.rongcloud.rce.lib;

import android.os.Handler;
import android.os.Looper;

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
}
