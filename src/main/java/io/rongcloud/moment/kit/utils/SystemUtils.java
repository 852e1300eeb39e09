package io.rongcloud.moment.kit.utils;

import android.content.Context;

public class SystemUtils {

    /** The language code ("zh", "en", ...) the app's resources are shown in. */
    public static String getAppLanguage(Context context) {
        return context.getResources().getConfiguration().locale.getLanguage();
    }
}
