/*
 * Drives the call screen and its contact picker under Robolectric against the app server that the
 * Server rule runs for each test. Each test logs in first, builds the activity, then steps the
 * main looper until asynchronous loading fills the views, so the assertions run only after data
 * arrives or 500 steps are spent. The first test checks call-log rows and the empty state after a
 * user switch. The second checks that recreation leaves a single log view. The third follows the
 * create button into the picker, through its selection limit, to its result.
 */
package cn.rongcloud.rce.kit.ui.call;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.call.conference.CallContactPickActivity;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.model.Event;
import io.rong.eventbus.EventBus;

import static android.os.Looper.getMainLooper;
import static cn.rongcloud.rce.TestSupport.login;
import static cn.rongcloud.rce.TestSupport.step;
import static cn.rongcloud.rce.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Calls screen and contact picker. */
@RunWith(RobolectricTestRunner.class)
public class CallScreenTest {
    /**
     * The rule serves the app server that login and these screens talk to; JUnit applies a rule
     * only through a public field.
     */
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();

    @Test
    public void showsTheCallLogAndReloadsOnUpdate() throws Exception {
        login("zhangwei", "Zw123456");
        CallActivity activity = Robolectric.setupActivity(CallActivity.class);
        RecyclerView list = activity.findViewById(R.id.callLog_recyclerview);
        View empty = activity.findViewById(R.id.callLog_empty_layout);
        // Polls until the adapter has attached at least one row; the cap of 500 keeps a failed
        // load from hanging the test, and in that case getChildAt(0) would be null.
        for (int i = 0; i < 500 && list.getChildCount() == 0; i++) {
            step();
        }
        View row = list.getChildAt(0);
        // Row 0 must carry the name, number and incoming-direction label of one call, and row 1
        // the outgoing label.
        assertEquals(Arrays.asList("强哥", "13900000004", "呼入"), Arrays.asList(text(row, R.id.rce_call_log_name),
                text(row, R.id.rce_call_log_number), text(row, R.id.rce_call_log_direction)));
        assertEquals("呼出", text(list.getChildAt(1), R.id.rce_call_log_direction));
        assertEquals(View.GONE, empty.getVisibility());

        // Another user, with no calls
        AuthTask.getInstance().logout(null);
        login("lina", "Ln123456");
        EventBus.getDefault().post(new Event.CallLogUpdateEvent());
        for (int i = 0; i < 500 && empty.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void recreatedScreenShowsOneCallLog() throws Exception {
        login("zhangwei", "Zw123456");
        ActivityController<CallActivity> controller = Robolectric.buildActivity(CallActivity.class).setup();
        // Recreation runs the full destroy and create cycle on the same controller; idling
        // afterwards flushes queued work, so anything the new instance adds twice shows as a
        // second child.
        controller.recreate();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.callLog_content)).getChildCount());
    }

    @Test
    public void createCallPicksUpToTheGivenCount() throws Exception {
        login("zhangwei", "Zw123456");
        CallActivity activity = Robolectric.setupActivity(CallActivity.class);
        activity.findViewById(R.id.tiiv_call_create).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CallContactPickActivity.class.getName(), started.getComponent().getClassName());
        // Without an override, the create button asks for at most 16 picks.
        assertEquals(16, started.getIntExtra("max_count", 0));

        // Three others listed: a count of 2 limits
        CallContactPickActivity picker = Robolectric.buildActivity(CallContactPickActivity.class,
                started.putExtra("max_count", 2)).setup().get();
        ListView list = picker.findViewById(R.id.rce_pick_list);
        for (int i = 0; i < 500 && list.getCount() == 0; i++) {
            step();
        }
        assertEquals(Arrays.asList("娜娜", "王芳", "强哥"), Arrays.asList(list.getItemAtPosition(0),
                list.getItemAtPosition(1), list.getItemAtPosition(2)));
        TextView confirm = picker.findViewById(R.id.rce_pick_confirm);
        // Clicks positions 0, 1 and 2 with ids equal to positions; the third click is refused with
        // a toast, and the label stays at 2 of 2.
        for (int i = 0; i < 3; i++) {
            list.performItemClick(null, i, i);
        }
        assertEquals("最多选择2人", ShadowToast.getTextOfLatestToast());
        assertEquals("确定(2/2)", confirm.getText().toString());
        confirm.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // Only the ids of the first two picks come back in the result.
        assertEquals(Arrays.asList("u2", "u3"),
                shadowOf(picker).getResultIntent().getStringArrayListExtra(CallContactPickActivity.PICKED_IDS));
    }
}
