package cn.rongcloud.rce.kit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.model.LoginInfo;
import io.rong.imlib.RongIMClient;
import stubserver.AppServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KitBaseActivityTest {
    private AppServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = AppServer.start(0);
        RceApp.appConfig(mServer.getBaseUrl() + "/api");
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    private static void waitConnected() throws InterruptedException {
        for (int i = 0; i < 500 && RongIMClient.getInstance().getCurrentConnectionStatus().name().equals("DISCONNECTED"); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private static Activity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .setData(Uri.parse("rce://main?isFromPush=true"));
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void pushLinkWithCachedUserStartsTheCachedLogin() throws Exception {
        AuthTask.getInstance().login("zhangwei", "Zw123456", new SimpleResultCallback<LoginInfo>() {
            @Override
            public void onSuccessOnUiThread(LoginInfo result) {
            }
        });
        waitConnected();
        // A new app run: user cached, IM not connected
        RuntimeEnvironment.getApplication().onCreate();
        RceApp.appConfig(mServer.getBaseUrl() + "/api");
        Activity main = open();
        waitConnected();
        assertEquals("u1", AuthTask.getInstance().getLoginStatuses().getUserId());
        assertFalse(main.isFinishing());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void pushLinkWithoutCachedUserOpensSplashAndCloses() {
        Activity main = open();
        assertEquals(".ui.SplashActivity", shadowOf(main).getNextStartedActivity().getComponent().getShortClassName());
        assertTrue(main.isFinishing());
    }
}
