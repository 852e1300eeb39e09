/*
 * Exercises the login screen, the first-login password reset screen and the data loading screen
 * against the app server that the Server rule runs. Helpers fill a screen's two ClearWriteEditText
 * fields, clear toasts, click its button and poll the main looper with await until a visible
 * outcome appears. The tests then read the toast text, the next started intent, a PromptDialog, or
 * whether the screen is finishing. Some tests point RceApp at a closed local port to force network
 * errors. The loading tests follow the progress values, the two-second delay before MainActivity,
 * and behaviour when paused or when login fails.
 */
package cn.rongcloud.rce.kit.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.kit.ui.MainActivity;
import cn.rongcloud.rce.kit.ui.widget.ClearWriteEditText;
import cn.rongcloud.rce.kit.ui.widget.PromptDialog;
import cn.rongcloud.rce.lib.CacheTask;

import static android.os.Looper.getMainLooper;
import static cn.rongcloud.rce.TestSupport.awaitConnected;
import static cn.rongcloud.rce.TestSupport.startLogin;
import static cn.rongcloud.rce.TestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, first-login password reset and loading, with the app server running in-process. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();

    /** Runs the main looper (at most 5 s) until the background work answers: a toast, prompt, started or closed screen. */
    private static void await(Activity activity) throws InterruptedException {
        // The loop ends on whichever outcome comes first, so callers must check which one they
        // got; a toast left from before would end it at once.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() == 0 && !activity.isFinishing()
                && shadowOf(activity).peekNextStartedActivity() == null
                && !(ShadowDialog.getLatestDialog() instanceof PromptDialog); i++) {
            step();
        }
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a second call gives the
        // following one or null.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void submit(Activity activity, int field1, String text1, int field2, String text2, int button)
            throws InterruptedException {
        ((ClearWriteEditText) activity.findViewById(field1)).setText(text1);
        ((ClearWriteEditText) activity.findViewById(field2)).setText(text2);
        // Without this reset, a toast from an earlier submit would end await immediately and could
        // be read as this submit's result.
        ShadowToast.reset();
        activity.findViewById(button).performClick();
        await(activity);
    }

    /** The intent the login screen starts after logging in with these. */
    private static Intent login(String account, String password) throws InterruptedException {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        submit(activity, R.id.rce_login_account, account, R.id.rce_login_password, password, R.id.rce_login_button);
        // Null when login failed and nothing was started, which the wrong-password and no-server
        // tests rely on.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static FirstLoginResetPwdActivity resetScreen(Intent intent, String newPwd, String confirmPwd)
            throws InterruptedException {
        // The intent from login carries the account and old-password extras that the reset screen
        // reads.
        FirstLoginResetPwdActivity activity = Robolectric.buildActivity(FirstLoginResetPwdActivity.class, intent).setup().get();
        submit(activity, R.id.rce_login_reset_pwd, newPwd, R.id.rce_login_reset_confirm_pwd, confirmPwd,
                R.id.rce_login_reset_pwd_ok);
        return activity;
    }

    @Test
    public void loginShowsServerErrorThenGoesOnByAccount() throws Exception {
        // A wrong password starts nothing and shows the server's error message as a toast.
        assertNull(login("zhangwei", "Zw000000"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());

        // This account must change its password on first login, so it reaches the reset screen
        // with both credentials as extras.
        Intent reset = login("wangfang", "Wf123456");
        assertEquals(FirstLoginResetPwdActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("wangfang", reset.getStringExtra("login_account"));
        assertEquals("Wf123456", reset.getStringExtra("login_oldPwd"));

        // An account with no reset pending goes to the loading screen.
        assertEquals(LoadingDataActivity.class.getName(), login("zhangwei", "Zw123456").getComponent().getClassName());
        awaitConnected(); // the session ends its work before the server stops
    }

    @Test
    public void loginWithoutServerShowsNetworkError() throws Exception {
        // Nothing listens on port 1 of loopback, so the request fails at the network level and
        // gives the network-unavailable toast, not a server error.
        RceApp.appConfig("http://127.0.0.1:1/api");
        assertNull(login("zhangwei", "Zw123456"));
        assertEquals("网络不可用，请检查网络设置", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void firstLoginResetChecksEntriesThenLogsOut() throws Exception {
        Intent intent = login("wangfang", "Wf123456");
        // Entries that differ in their last digit give the mismatch toast.
        FirstLoginResetPwdActivity activity = resetScreen(intent, "Abc12345", "Abc12346");
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
        // Seven characters fail the 8 to 16 length rule, and the screen stays open.
        submit(activity, R.id.rce_login_reset_pwd, "Abc1234", R.id.rce_login_reset_confirm_pwd, "Abc1234",
                R.id.rce_login_reset_pwd_ok);
        assertEquals("密码长度须为8-16位", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A valid matching pair succeeds: the screen starts login, finishes itself and clears the
        // cached user id.
        submit(activity, R.id.rce_login_reset_pwd, "Abc12345", R.id.rce_login_reset_confirm_pwd, "Abc12345",
                R.id.rce_login_reset_pwd_ok);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // NEW_TASK together with CLEAR_TASK drops the back stack, so back cannot return to the
        // reset screen.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        assertTrue(activity.isFinishing());
        assertNull(CacheTask.getInstance().getUserId());
    }

    @Test
    public void resetWithStaleOldPasswordReturnsToLogin() throws Exception {
        // Replacing the old-password extra with a wrong one makes the server refuse the change;
        // the screen reports a password changed elsewhere and returns to login.
        Intent intent = login("wangfang", "Wf123456").putExtra("login_oldPwd", "Wf000000");
        FirstLoginResetPwdActivity activity = resetScreen(intent, "Abc12345", "Abc12345");
        assertEquals("密码已被修改，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetNetworkFailureShowsDialogThatOnlyOkCloses() throws Exception {
        Intent intent = login("wangfang", "Wf123456");
        // The address is broken only after login has succeeded, so the reset request is the one
        // that fails.
        RceApp.appConfig("http://127.0.0.1:1/api");
        FirstLoginResetPwdActivity activity = resetScreen(intent, "Abc12345", "Abc12345");
        PromptDialog dialog = (PromptDialog) ShadowDialog.getLatestDialog();
        assertEquals("网络异常，请检查网络后重试", ((TextView) dialog.findViewById(R.id.rce_prompt_message)).getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.rce_prompt_cancel).getVisibility());
        // Back leaves the dialog open and the cancel button is hidden, so OK is the only way to
        // close it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.rce_prompt_ok).performClick();
        assertFalse(dialog.isShowing());
        // After the dialog closes the user stays on the reset screen and can try again.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void loadingCountsSyncsThenGoesHomeTwoSecondsAfterOpening() throws Exception {
        LoadingDataActivity activity = Robolectric.setupActivity(LoadingDataActivity.class);
        // A full back press, down then up, is swallowed while loading, and the screen keeps
        // running.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(activity.isFinishing());

        // startLogin returns before the login finishes, so progress updates arrive while the loop
        // below runs tasks.
        startLogin("zhangwei", "Zw123456");
        // The progress view's private mProgress field is read by reflection; renaming that field
        // breaks this test.
        Field progress = activity.progressView.getClass().getDeclaredField("mProgress");
        progress.setAccessible(true);
        List<Integer> seen = new ArrayList<>();
        int last = 0;
        // Runs one task at a time rather than idling, so every intermediate value is recorded;
        // when the looper is idle, the loop sleeps 10 ms so background work can post more, and
        // idle rounds also count toward the 500.
        for (int i = 0; i < 500 && last != 100; i++) {
            if (shadowOf(getMainLooper()).isIdle()) {
                Thread.sleep(10);
                continue;
            }
            shadowOf(getMainLooper()).runOneTask();
            if (progress.getInt(activity.progressView) != last) {
                last = progress.getInt(activity.progressView);
                seen.add(last);
            }
        }
        // Three steps of 33 reach 99, and completion then sets 100.
        assertEquals(Arrays.asList(33, 66, 99, 100), seen);
        assertEquals("数据加载完成", activity.promptView.getText().toString());
        // At 1999 ms nothing has started; one more millisecond, 2000 ms in all, starts
        // MainActivity and finishes the screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(next(activity));
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(MainActivity.class.getName(), next(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void loadingLeftBeforeConnectGoesHomeOnReturn() throws Exception {
        ActivityController<LoadingDataActivity> controller = Robolectric.buildActivity(LoadingDataActivity.class).setup();
        controller.pause();
        // Uses the shared TestSupport.login, not this class's helper, which would drive a login
        // screen; the home screen must not start while paused, only on resume.
        TestSupport.login("zhangwei", "Zw123456");
        assertNull(next(controller.get()));
        controller.resume();
        assertEquals(MainActivity.class.getName(), next(controller.get()));
    }

    @Test
    public void loadingClosesOnLoginFailure() throws Exception {
        LoadingDataActivity activity = Robolectric.setupActivity(LoadingDataActivity.class);
        // With a wrong password the loading screen finishes itself.
        startLogin("zhangwei", "Zw000000");
        await(activity);
        assertTrue(activity.isFinishing());
    }
}
