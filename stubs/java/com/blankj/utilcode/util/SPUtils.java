// Stand-in for the utility library's SharedPreferences wrapper, one preferences file per name.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private static final String DEFAULT_NAME = "spUtils";
    private final SharedPreferences mSp;

    private SPUtils(String spName) {
        mSp = Utils.getApp().getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static SPUtils getInstance() {
        return getInstance(DEFAULT_NAME);
    }

    public static SPUtils getInstance(String spName) {
        // This stub makes a new wrapper on each call, where the library caches one per name; both
        // read the same preferences file.
        return new SPUtils(spName);
    }

    public void put(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        mSp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return mSp.getBoolean(key, defValue);
    }

    public String getString(String key) {
        return mSp.getString(key, "");
    }
}
