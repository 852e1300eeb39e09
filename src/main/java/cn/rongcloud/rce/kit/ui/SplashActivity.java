/*
 * Shows a splash fragment and, after a 1.5 s delay, routes the app to its first real screen. When
 * the company-setting feature is on and no setting has been saved yet, the delayed step opens
 * CompanySettingActivity and skips everything else. Otherwise it syncs the feature configuration
 * through TaskManager. A failed sync turns the fragment into a refresh button, which calls back
 * onReSyncAct to start the delayed sync again. A successful sync initialises ProviderConfig,
 * ActivityLifecycleManager and LockManager with the application context, then doLoginProcess picks
 * MainActivity or LoginActivity from the cached session. The overlay-permission dialog and its
 * settings result also continue into doLoginProcess.
 */
package cn.rongcloud.rce.kit.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.kit.ActivityLifecycleManager;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.lock.manager.LockManager;
import cn.rongcloud.rce.kit.provider.ProviderConfig;
import cn.rongcloud.rce.kit.ui.login.LoginActivity;
import cn.rongcloud.rce.kit.ui.utils.Utils;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.CacheTask;
import cn.rongcloud.rce.lib.RceErrorCode;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.TaskManager;
import cn.rongcloud.rce.lib.config.FeatureConfigManager;
import cn.rongcloud.rce.lib.log.RceLog;

import com.blankj.utilcode.util.SPUtils;
import com.gyf.immersionbar.ImmersionBar;

public class SplashActivity extends AppCompatActivity implements SplashFragment.OnFragmentInteractionListener {

    private static final String TAG = SplashActivity.class.getSimpleName();
    private SplashFragment splashFragment;
    /** The step waiting out the 1.5 s delay; cancelled when the screen goes. */
    private Runnable mDelayedStep;
    /**
     * Request code for the overlay-permission settings screen; onActivityResult matches it to
     * resume the login flow.
     */
    private static final int REQUEST_CODE = 100;

    boolean isPermissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ImmersionBar.with(this)
                .keyboardEnable(true)
                .statusBarDarkFont(true)
                .init();

        setContentView(R.layout.rce_activity_splash);
        // After a rotation the fragment comes back from the saved state.
        splashFragment = (SplashFragment) getFragmentManager().findFragmentById(R.id.rce_content);

        if(Constants.COMPANY_SETTING_ENABLE){
            //如果首次进入app，则进入设置页
            boolean isSetted = SPUtils.getInstance().getBoolean(Constants.COMPANY_SETTING_HAS_SET, false);
            if(!isSetted){
                if (splashFragment == null) {
                    splashFragment = SplashFragment.newInstance();
                    getFragmentManager().beginTransaction().add(R.id.rce_content, splashFragment).commit();
                }
                // The runnable is stored in mDelayedStep so onDestroy can remove it before it
                // starts another activity from a destroyed one.
                getWindow().getDecorView().postDelayed(mDelayedStep = new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(SplashActivity.this, CompanySettingActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, 1500L);
                // Returning here keeps the config sync and login checks from running alongside the
                // jump to the setting screen.
                return;
            }
        }

        requestPermissionsTask();
    }


    /**
     * Only delegates to fetchConfigInfo, which both the first launch and the retry path use.
     */
    public void requestPermissionsTask() {
        fetchConfigInfo();
    }

    public void fetchConfigInfo() {
        // The fragment is added only when none exists, so a retry or a restored screen never
        // stacks a second copy in rce_content.
        if (splashFragment == null) {
            splashFragment = SplashFragment.newInstance();
            getFragmentManager().beginTransaction().add(R.id.rce_content, splashFragment).commit();
        }

        // Each call replaces mDelayedStep, so onDestroy removes only the most recently posted
        // step.
        getWindow().getDecorView().postDelayed(mDelayedStep = new Runnable() {
            @Override
            public void run() {
                RceLog.e(TAG, "fetchConfigInfo.");
                // Runs 1.5 s after posting, by which point the fragment's views exist for it to
                // switch to the progress state.
                splashFragment.onlyShowProgressBar();
                TaskManager.getInstance().syncConfigIfNeed(new TaskManager.SyncConfigCallback() {
                    @Override
                    public void onFailSyncConfig(RceErrorCode code) {
                        RceLog.e(TAG, "Retrieving feature configurations fails.");
                        splashFragment.onSyncFailed();
                    }

                    @Override
                    public void onSuccessSyncConfig() {
                        // These three managers are initialised only after the configuration
                        // arrives, and before doLoginProcess, so the next screen starts with them
                        // ready.
                        ProviderConfig.init(getApplicationContext());
                        ActivityLifecycleManager.getInstance().init(getApplicationContext());
                        LockManager.getInstance().init(getApplicationContext());
                        doLoginProcess();
                    }
                });
            }
        }, 1500L);
    }

    @Override
    public void onReSyncAct() {
        fetchConfigInfo();
    }


    @Override
    protected void onDestroy() {
        RceLog.d(TAG, "onDestroy");
        getWindow().getDecorView().removeCallbacks(mDelayedStep);
        super.onDestroy();
    }

    private void doLoginProcess() {


        // Cache validity is checked asynchronously; the choice of screen and finish() happen in
        // the UI-thread callback.
        CacheTask.getInstance().isCacheValid(new SimpleResultCallback<Boolean>() {
            @Override
            public void onSuccessOnUiThread(Boolean validCache) {
                Intent intent = null;

                int cachedLevel = CacheTask.getInstance().getPwdSecurity();
                int currentLevel = FeatureConfigManager.getInstance().getPasswordSecurityLevel();

                // 缓存的与当前的密码安全级别都为 0 时，需要重新登录
                boolean bothLevelsZero = cachedLevel == 0 && currentLevel == 0;

                RceLog.d(TAG, "onCreate : validCache = " + validCache);
                Log.d(TAG, "onCreate : validCache = " + validCache);

                if (validCache && !bothLevelsZero) {
                    // The cached session is restored before MainActivity is started.
                    AuthTask.getInstance().loginWithCache();
                    intent = new Intent(SplashActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(SplashActivity.this, LoginActivity.class);
                }

                startActivity(intent);
                // Must follow startActivity to replace the default transition with a fade.
                SplashActivity.this.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                finish();
            }
        });
    }

    /**
     * 检查是否具有 -- 在其它应用上层显示 的权限
     *
     * @return true 可以直接 doLoginProcess ，false 需要用户手动确认
     */
    private boolean canDrawOverlay() {

        // One listener serves both buttons: the positive button opens the system overlay settings
        // for this package, and any other button continues straight to login.
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // 此方法为跳转APP手机系统中对应的权限管理界面
                    Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                    intent.setData(Uri.parse("package:" + getPackageName()));
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    doLoginProcess();
                }
            }
        };

        boolean canDraw = Settings.canDrawOverlays(this); // 检查权限（true 通过，false 拒绝）
        if (!canDraw) { // 如果是拒绝的情况下
            // 唤起Dialog ，提示用户授予 在其它应用上层显示 的权限
            new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_Alert).setTitle(String
                    .format(getResources().getString(R.string.rce_allow_float_window_permission), Utils.getApplicationName(this)))
                    .setMessage(R.string.rce_float_window_permission_content)
                    .setPositiveButton(R.string.rce_me_setting, onClickListener)
                    .setNegativeButton(R.string.rce_close, onClickListener)
                    .setCancelable(false)
                    .create().show();
            // False means the flow continues later, from onClick or onActivityResult.
            return false;
        } else { // 权限已授权
            return true;
        }
    }


    /**
     * 检查权限条件
     * 判断是否为该版本首次启动（且系统版本不低于 23），true 表示需要检查
     */
    private boolean shouldCheckPermissions() {
        int cached_version = CacheTask.getInstance().getVersionCode();
        int current_version = Utils.getVersionCode(this);
        // The current version is saved before the result is returned, so a second call for the
        // same version returns false.
        CacheTask.getInstance().cacheVersionCode(current_version);
        RceLog.d(TAG, "cached:" + cached_version + "; current:" + current_version);
        Log.d(TAG, "cached:" + cached_version + "; current:" + current_version);

        // Example: cached 5 and current 6 on API 26 gives true; a missing cache (-1) also gives
        // true; cached 6 and current 6 gives false.
        return (cached_version == -1 || cached_version < current_version) &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        RceLog.d(TAG, "onActivityResult");
        Log.d(TAG, "onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the overlay settings screen resumes the login flow, whether or not
        // permission was granted.
        if (requestCode == REQUEST_CODE) {
            doLoginProcess();
            return;
        }
    }

}
