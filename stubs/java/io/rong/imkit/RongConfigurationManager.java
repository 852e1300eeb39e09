// Stand-in for the IM kit's configuration manager: no language override, so the context is kept as it is.
package io.rong.imkit;

import android.content.Context;

public class RongConfigurationManager {
    private static final RongConfigurationManager sInstance = new RongConfigurationManager();

    private RongConfigurationManager() {
    }

    public static RongConfigurationManager getInstance() {
        return sInstance;
    }

    public Context getConfigurationContext(Context base) {
        return base;
    }
}
