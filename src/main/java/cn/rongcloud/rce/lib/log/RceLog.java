/*
 * Passes info, debug and error messages unchanged to the platform log under the caller's tag; it
 * holds no state and cannot be instantiated.
 */
package cn.rongcloud.rce.lib.log;

import android.util.Log;

/**
 * App log wrapper over the platform log.
 */
public final class RceLog {

    private RceLog() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
