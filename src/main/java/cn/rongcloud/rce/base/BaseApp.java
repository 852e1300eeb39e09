package cn.rongcloud.rce.base;

import android.app.Application;

/**
 * Application base that gives global access to the running application object.
 */
public class BaseApp extends Application {
    private static BaseApp sInstance;

    public static BaseApp getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }
}
