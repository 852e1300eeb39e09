/*
 * Follows the splash screen's choice of next screen against a stub app server started on a free
 * port for each test. launch drains the main looper to just before the 1.5 s delay, checks that
 * nothing has started, then passes the delay. waitFor then polls until a screen starts or a given
 * view shows. storeCompany and login save company and login state and re-run the application's
 * onCreate to act as a new app run. The cases are a first run, rotation within the delay, a stored
 * company, a cached login, a zero security level and a failed sync retried.
 */
package cn.rongcloud.rce.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonParser;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.config.FeatureConfigManager;
import stubserver.AppServer;

import static android.os.Looper.getMainLooper;
import static cn.rongcloud.rce.TestSupport.awaitConnected;
import static cn.rongcloud.rce.TestSupport.step;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private AppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppServer.start(0);
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    /** Up to 5 s: the next screen's name, or null once the view shows. */
    private static String waitFor(Activity activity, View view) throws InterruptedException {
        Intent next = null;
        // A null view means the loop waits only for a started screen, up to 500 steps.
        for (int i = 0; i < 500 && next == null && !(view != null && view.isShown()); i++) {
            step();
            next = shadowOf(activity).getNextStartedActivity();
        }
        return next == null ? null : next.getComponent().getShortClassName();
    }

    /** Stores the company as its setup does, then starts a new app run. */
    private void storeCompany() {
        SPUtils.getInstance().put(Constants.COMPANY_SETTING_HAS_SET, true);
        // The stored API URL is built from the stub server's base URL, so the config sync goes to
        // this server.
        SPUtils.getInstance().put(Constants.COMPANY_SETTING_APP_DATA, "{\"api_url\":\"" + mServer.getBaseUrl() + "/api\"}");
        RuntimeEnvironment.getApplication().onCreate();
    }

    /** The splash up to its 1.5 s delay; level: of a config already synced. */
    private Activity launch(String level) {
        if (level != null) {
            // Set before the splash starts, so the config counts as already synced.
            FeatureConfigManager.getInstance().setConfig(
                    JsonParser.parseString("{\"password_security_level\":" + level + "}").getAsJsonObject());
        }
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // At 1400 ms nothing may have started; the next 100 ms reach the 1.5 s delay.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        return splash;
    }

    private void login() throws Exception {
        storeCompany();
        TestSupport.login("zhangwei", "Zw123456");
        // A second onCreate after login makes the cached login the start of a new run.
        RuntimeEnvironment.getApplication().onCreate();
    }

    @Test
    public void firstRunOpensCompanySetupAfterOneAndAHalfSeconds() throws Exception {
        Activity splash = launch(null);
        assertEquals(".ui.CompanySettingActivity", waitFor(splash, null));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rotatedWithinTheDelayShowsOneSplashAndOpensCompanySetupOnce() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Recreated 1000 ms into the delay; 1500 ms later there must be one splash view in the
        // content and exactly one started screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        splash.recreate();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(1, ((ViewGroup) splash.get().findViewById(R.id.rce_content)).getChildCount());
        assertEquals(".ui.CompanySettingActivity", waitFor(splash.get(), null));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void storedCompanySyncsConfigThenOpensLogin() throws Exception {
        storeCompany();
        assertEquals(".ui.login.LoginActivity", waitFor(launch(null), null));
        assertEquals(1, FeatureConfigManager.getInstance().getPasswordSecurityLevel());
    }

    @Test
    public void validCacheStartsCachedLoginAndOpensHome() throws Exception {
        login();
        assertEquals(".ui.MainActivity", waitFor(launch(null), null));
        awaitConnected();
        assertEquals("u1", AuthTask.getInstance().getLoginStatuses().getUserId());
    }

    @Test
    public void validCacheWithBothSecurityLevelsZeroOpensLogin() throws Exception {
        login();
        // With level 0 set over a cached login, the splash goes to login instead of home.
        assertEquals(".ui.login.LoginActivity", waitFor(launch("0"), null));
    }

    @Test
    public void failedSyncShowsRefreshAndTappingItTriesAgain() throws Exception {
        storeCompany();
        // The port is read as the text after the first 17 characters of the base URL, so that
        // prefix must be exactly 17 characters long.
        int port = Integer.parseInt(mServer.getBaseUrl().substring(17));
        // Stopping the server makes the config sync fail, which shows the refresh layout.
        mServer.stop();
        Activity splash = launch(null);
        View refresh = splash.findViewById(R.id.refreshActLayout);
        assertNull(waitFor(splash, refresh));
        assertTrue(refresh.isShown());
        // Restarted on the same port, because the stored API URL names that port.
        mServer = AppServer.start(port);
        splash.findViewById(R.id.refreshBtn).performClick();
        // Tapping refresh swaps the refresh layout for the progress bar at once, before the retry
        // completes.
        assertTrue(splash.findViewById(R.id.progressBar).isShown());
        assertFalse(refresh.isShown());
        // Idles another 1.5 s before polling for the login screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertEquals(".ui.login.LoginActivity", waitFor(splash, null));
    }
}
