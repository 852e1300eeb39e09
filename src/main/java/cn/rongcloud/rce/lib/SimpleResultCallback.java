package cn.rongcloud.rce.lib;

/**
 * Result of a task, delivered on the main thread.
 */
public abstract class SimpleResultCallback<T> {

    public abstract void onSuccessOnUiThread(T result);

    public void onFailOnUiThread(RceErrorCode errorCode) {
    }
}
