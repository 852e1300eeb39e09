// Stand-in for the utility library's bar helpers: the action bar height from the theme.
package com.blankj.utilcode.util;

import android.util.TypedValue;

public final class BarUtils {
    private BarUtils() {
    }

    public static int getActionBarHeight() {
        TypedValue value = new TypedValue();
        if (Utils.getApp().getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data,
                    Utils.getApp().getResources().getDisplayMetrics());
        }
        return 0;
    }
}
