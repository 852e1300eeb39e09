package cn.rongcloud.rce.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.lib.AuthTask;

import static cn.rongcloud.rce.TestSupport.awaitConnected;
import static cn.rongcloud.rce.TestSupport.login;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitBaseActivityTest {
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("rce://main?isFromPush=true"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void pushLinkWithCachedUserStartsTheCachedLogin() throws Exception {
        login("zhangwei", "Zw123456");
        // A new app run: user cached, IM not connected
        RuntimeEnvironment.getApplication().onCreate();
        // Points the new run at the rule's server again before the screen opens.
        RceApp.appConfig(mServer.getBaseUrl() + "/api");
        Activity main = open();
        awaitConnected();
        assertEquals("u1", AuthTask.getInstance().getLoginStatuses().getUserId());
        assertFalse(main.isFinishing());
        // No screen is started, so the cached login is resumed in place rather than through
        // another screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pushLinkWithoutCachedUserOpensSplashAndCloses() {
        Activity main = open();
        assertEquals(".ui.SplashActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(main.isFinishing());
    }
}
