/*
 * Callback that receives loading progress as an int percentage.
 */
package cn.rongcloud.rce.base.assist.glide;

public interface ProgressListener {
    void onProgress(int progressPercentage);
}
