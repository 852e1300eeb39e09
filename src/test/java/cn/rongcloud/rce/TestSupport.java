package cn.rongcloud.rce;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import org.junit.rules.ExternalResource;

import java.util.Arrays;

import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.IMTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.model.LoginInfo;
import stubserver.AppServer;

import static android.os.Looper.getMainLooper;
import static io.rong.imlib.RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
import static org.robolectric.Shadows.shadowOf;

/** What several tests share: the app server, a login and bounded waits on the main looper. */
public class TestSupport {

    /** The app server of a test: started with the app pointed at it before the test, stopped after. */
    public static class Server extends ExternalResource {
        private AppServer mServer;

        @Override
        protected void before() throws Exception {
            mServer = AppServer.start(0);
            RceApp.appConfig(getBaseUrl() + "/api");
        }

        @Override
        protected void after() {
            mServer.stop();
        }

        public String getBaseUrl() {
            return mServer.getBaseUrl();
        }
    }

    /** Starts a login and returns at once. */
    public static void startLogin(String account, String password) {
        AuthTask.getInstance().login(account, password, new SimpleResultCallback<LoginInfo>() {
            @Override
            public void onSuccessOnUiThread(LoginInfo result) {
            }
        });
    }

    /** Logs in and waits until the session is up. */
    public static void login(String account, String password) throws InterruptedException {
        startLogin(account, password);
        awaitConnected();
    }

    /** Runs the main looper (at most 5 s) until the session's IM connection is up and its observers told. */
    public static void awaitConnected() throws InterruptedException {
        for (int i = 0; i < 500 && IMTask.IMKitApi.getCurrentConnectionStatus() != CONNECTED; i++) {
            step();
        }
    }

    /** One round of the main looper, 10 ms on: bounded loops of these wait for background work. */
    public static void step() throws InterruptedException {
        Thread.sleep(10);
        shadowOf(getMainLooper()).idle();
    }

    /** Answers the activity's pending request for the permissions as the system does, granting first if it says so. */
    public static void answerPermissions(Activity activity, int result, String... perms) {
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(activity.getApplication()).grantPermissions(perms);
        }
        int[] results = new int[perms.length];
        Arrays.fill(results, result);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", perms)
                        .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
