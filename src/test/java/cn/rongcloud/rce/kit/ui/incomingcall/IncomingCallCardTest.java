/*
 * Checks the floating caller card that PhoneListenerService adds through the window manager when
 * the phone rings with a staff member's number. startListener builds the service and keeps its
 * TelephonyManager, whose shadow call state each test then changes. ring sets the ringing state
 * and waits, and cards reads the views held by the shadow window manager, so a shown card is just
 * a view there. Overlay drawing is allowed before each test so Settings.canDrawOverlays reports
 * true. Tests cover card contents, dragging, removal on answer, hang-up or close, numbers that
 * match no staff, and a lookup from a cached session.
 */
package cn.rongcloud.rce.kit.ui.incomingcall;

import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.Arrays;
import java.util.List;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.RceApp;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.SimpleResultCallback;
import cn.rongcloud.rce.lib.UserTask;
import cn.rongcloud.rce.lib.model.StaffInfo;

import static cn.rongcloud.rce.TestSupport.login;
import static cn.rongcloud.rce.TestSupport.step;
import static cn.rongcloud.rce.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The caller card while a staff member's call rings. */
@RunWith(RobolectricTestRunner.class)
public class IncomingCallCardTest {
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();
    /**
     * Set by startListener and required by ring, so startListener must run first.
     */
    private TelephonyManager mPhone;

    @Before
    public void setUp() {
        ShadowSettings.setCanDrawOverlays(true);
    }

    private void startListener() {
        mPhone = (TelephonyManager) Robolectric.setupService(PhoneListenerService.class)
                .getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Every view added through the application's window manager; an empty list means no card is
     * shown.
     */
    private static List<View> cards() {
        return ((ShadowWindowManagerImpl) Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /**
     * Rings; runs the main looper (at most 5 s) until a lookup queued after the cards' has answered and, for a
     * staff member's number, a card shows.
     */
    private List<View> ring(String number, boolean staff) throws InterruptedException {
        shadowOf(mPhone).setCallState(TelephonyManager.CALL_STATE_RINGING, number);
        // A one-element array lets the anonymous callback set a flag that the loop below can read.
        final boolean[] answered = {false};
        UserTask.getInstance().getStaffInfoByPhoneNumberIn(number, new SimpleResultCallback<StaffInfo>() {
            @Override
            public void onSuccessOnUiThread(StaffInfo staffInfo) {
                answered[0] = true;
            }
        });
        // For staff the loop also waits for the card itself; otherwise it stops as soon as the
        // lookup answers, because no card is expected then.
        for (int i = 0; i < 500 && (!answered[0] || staff && cards().isEmpty()); i++) {
            step();
        }
        return cards();
    }

    /** Name, company (null: hidden), department, duty. */
    private static List<String> shown(View card) {
        View company = card.findViewById(R.id.company_item);
        // A hidden company row yields null instead of whatever text it holds, so hidden and empty
        // can be told apart.
        return Arrays.asList(text(card, R.id.name), company.getVisibility() == View.VISIBLE
                ? text(card, R.id.company_detail) : null, text(card, R.id.depart_detail), text(card, R.id.duty));
    }

    @Test
    public void ringingStaffShowsTheirCardUntilAnsweredHungUpOrClosed() throws Exception {
        login("zhangwei", "Zw123456");
        // Home created twice enqueues the listener service twice
        startListener();
        // Even with the listener started twice, a single ring must yield exactly one card.
        startListener();
        assertEquals(1, ring("13800000003", true).size());
        View card = cards().get(0);
        assertEquals(Arrays.asList("王芳", "示例科技", "示例科技-研发部", "测试"), shown(card));
        // The portrait is the default portrait drawable, checked through the resource id it was
        // created from.
        assertEquals(R.drawable.rc_default_portrait,
                shadowOf(((ImageView) card.findViewById(R.id.portrait)).getDrawable()).getCreatedFromResId());
        // A move of (30, 60) from the down point must leave the card's layout params at (10, 20),
        // a third of the move on both axes here.
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 30, 60, 0));
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) card.getLayoutParams();
        assertEquals(Arrays.asList(10, 20), Arrays.asList(params.x, params.y));
        // Going off-hook, as when the call is answered, must remove the card with no looper step
        // in between.
        shadowOf(mPhone).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertTrue(cards().isEmpty());

        // departPath ends with a company
        card = ring("13900000004", true).get(0);
        assertEquals(Arrays.asList("强哥", "样本网络", "杭州样本网络有限公司", "总经理"), shown(card));
        // Hanging up, the idle state, also removes the card at once.
        shadowOf(mPhone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(cards().isEmpty());

        // A friend: no company
        card = ring("13800000002", true).get(0);
        assertEquals(Arrays.asList("娜娜", null, "示例科技-市场部", "经理"), shown(card));
        // The close button removes the card while the call is still ringing.
        card.findViewById(R.id.iv_close).performClick();
        assertTrue(cards().isEmpty());

        // A number that matches no staff and an empty number both leave no card; passing false
        // lets ring stop once the lookup answers.
        assertTrue(ring("02112345678", false).isEmpty());
        assertTrue(ring("", false).isEmpty());

        // A last departPath entry without an id shows nothing
        SharedPreferences sync = RuntimeEnvironment.getApplication().getSharedPreferences("rce_sync_data", 0);
        // Edits the synced staff record in place with a plain string replace; commit writes
        // synchronously, so the change is in place before the next ring.
        sync.edit().putString("staff", sync.getString("staff", "").replace("2;;c1;;;1;;d1", "1")).commit();
        assertTrue(ring("13800000003", false).isEmpty());
    }

    @Test
    public void beforeLoginACachedLoginRunsThenTheLookup() throws Exception {
        login("zhangwei", "Zw123456");
        // The app starts again: a cached session, no login
        RuntimeEnvironment.getApplication().onCreate();
        // The app is pointed back at the rule's server before any request is made.
        RceApp.appConfig(mServer.getBaseUrl() + "/api");
        assertNull(AuthTask.getInstance().getLoginStatuses());
        startListener();
        // A card still appears, so the lookup waits for the cached login instead of running
        // without one.
        assertEquals("王芳", shown(ring("13800000003", true).get(0)).get(0));
    }
}
