// Stand-in for the utility library's application holder: finds the running application itself.
package com.blankj.utilcode.util;

import android.app.Application;

final class Utils {
    private Utils() {
    }

    // No init call exists in the app, so the application is asked of the framework's activity
    // thread each time (not cached: a test host may replace the application).
    static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application", e);
        }
    }
}
