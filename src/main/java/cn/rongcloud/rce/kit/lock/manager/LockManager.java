package cn.rongcloud.rce.kit.lock.manager;

import android.content.Context;

/**
 * Holder of the app-lock feature. This program has no app-lock setting or lock screen, so init
 * only keeps the application context.
 */
public class LockManager {
    private static final LockManager sInstance = new LockManager();
    private Context mContext;

    public static LockManager getInstance() {
        return sInstance;
    }

    public void init(Context applicationContext) {
        mContext = applicationContext.getApplicationContext();
    }
}
