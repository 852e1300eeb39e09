package cn.rongcloud.rce.lib;

/**
 * Outcome of a task that succeeds or fails, delivered on the main thread.
 */
public abstract class BooleanResultCallback {

    public abstract void onTrueOnUiThread();

    public void onFalseOnUiThread(RceErrorCode errorCode) {
    }
}
