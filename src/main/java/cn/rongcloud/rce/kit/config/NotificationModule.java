package cn.rongcloud.rce.kit.config;

import android.app.NotificationManager;
import android.content.Context;

public class NotificationModule {

    /** Clears the app's notifications, e.g. when the user is logged out. */
    public static void removeCount(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
    }
}
