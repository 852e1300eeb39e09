// Stand-in for the immersive status bar builder: applies the chosen options to the activity's window.
package com.gyf.immersionbar;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ImmersionBar {
    private final Activity mActivity;
    private boolean mFitsSystemWindows;
    private boolean mKeyboardEnable;
    private boolean mDarkFont;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDark) {
        mDarkFont = isDark;
        return this;
    }

    public void init() {
        if (mKeyboardEnable) {
            mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // Callers run this before setContentView, so the views are touched once onCreate is over.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Only the light status bar flag and fitsSystemWindows on the first content child
                // are applied here; the library also makes the status bar transparent, which this
                // stub leaves to the theme.
                View decor = mActivity.getWindow().getDecorView();
                if (mDarkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
                ViewGroup content = decor.findViewById(android.R.id.content);
                if (mFitsSystemWindows && content != null && content.getChildCount() > 0) {
                    content.getChildAt(0).setFitsSystemWindows(true);
                }
            }
        });
    }
}
