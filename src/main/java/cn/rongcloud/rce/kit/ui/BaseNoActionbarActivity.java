package cn.rongcloud.rce.kit.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import io.rong.imkit.RongConfigurationManager;

/**
 * Base of the full-screen kit screens: no bar, setContentView fills the window.
 */
public class BaseNoActionbarActivity extends FragmentActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(RongConfigurationManager.getInstance().getConfigurationContext(newBase));
    }
}
