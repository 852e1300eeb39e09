/*
 * Covers ClockMessageActivity's list of check-in messages and the pin and mute switches of
 * ClockMsgSettingActivity. Messages and conversation state are placed in ImServer before a screen
 * opens. The switch tests log in, click both switches, then step the looper until ImServer's
 * conversation shows the expected pin state before checking the mute state.
 */
package cn.rongcloud.rce.job.ui.clockmessage;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CompoundButton;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.base.Constants;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.message.CheckInMessage;
import cn.rongcloud.rce.kit.provider.ProviderConfig;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import stubserver.ImServer;

import static android.os.Looper.getMainLooper;
import static cn.rongcloud.rce.TestSupport.step;
import static io.rong.imlib.model.Conversation.ConversationNotificationStatus.DO_NOT_DISTURB;
import static io.rong.imlib.model.Conversation.ConversationNotificationStatus.NOTIFY;
import static io.rong.imlib.model.Conversation.ConversationType.ENCRYPTED;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A conversation's check-in list and its settings screen, with the app server in-process. */
@RunWith(RobolectricTestRunner.class)
public class ClockMessageTest {
    /**
     * A JUnit rule, so the server is set up and torn down around each test.
     */
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();

    @Before
    public void setUp() {
        // Runs before each test, ahead of any activity being opened.
        ProviderConfig.init(RuntimeEnvironment.getApplication());
    }

    /**
     * Passes the conversation type as its int value together with the target id; setup() takes the
     * activity to the resumed state.
     */
    private static <T extends Activity> T open(Class<T> screen, ConversationType type, String id) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra(Constants.CONVERSATION_TYPE, type.getValue()).putExtra(Constants.TARGET_ID, id)).setup().get();
    }

    /** Stores messages from oldest to newest: check-ins of these types, text for -1. */
    private static void push(ConversationType type, int... kinds) {
        // Pushes in argument order, all to conversation u2 of the given type: a negative kind
        // becomes a text message and any other kind becomes a CheckInMessage of that kind.
        for (int kind : kinds) {
            ImServer.push(Message.obtain("u2", type, kind < 0 ? TextMessage.obtain("你好") : new CheckInMessage(kind)));
        }
    }

    /**
     * Mute is clicked before pin, so the pin save goes out last; once await() sees the pin change,
     * the mute save sent before it has been answered.
     */
    private static void toggle(Activity activity) {
        activity.findViewById(R.id.clock_no_disturb).performClick();
        activity.findViewById(R.id.clock_set_top).performClick();
    }

    /** Runs the main looper (5 s at most) until u2 is pinned as asked. */
    private static void await(boolean top) throws InterruptedException {
        // The loop stops early on a match but never fails by itself; the assertions after it
        // report a timeout.
        for (int i = 0; i < 500 && ImServer.getConversation(PRIVATE, "u2").isTop() != top; i++) {
            step();
        }
    }

    @Test
    public void listsCheckInsOfTheConversation() {
        // Twenty-two messages, so the oldest two, a kind-3 check-in and a text, fall outside the
        // newest 20. Among the newest 20 only the four check-ins (kinds 0 to 3) become items.
        push(ENCRYPTED, 3, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, 0, -1, 1, 2, -1, 3);
        // These are in the PRIVATE conversation with u2 and must not show in the ENCRYPTED one.
        push(PRIVATE, 1, 1);
        ClockMessageActivity activity = open(ClockMessageActivity.class, ENCRYPTED, "u2");
        shadowOf(getMainLooper()).idle();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.clock_message_list_view);
        assertEquals(4, list.getAdapter().getItemCount()); // not the summary before the latest 20
        Class<?>[] holders = {ClockMessageAdapter.SummaryViewHolder.class, ClockMessageAdapter.ResultViewHolder.class,
                ClockMessageAdapter.RemindViewHolder.class, ClockMessageAdapter.CommonViewHolder.class};
        for (int i = 0; i < holders.length; i++) {
            assertEquals(holders[i], list.findViewHolderForAdapterPosition(i).getClass());
        }
        // The option button opens the settings screen for the same conversation type and id.
        activity.findViewById(R.id.imgbtn_nav_option).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ClockMsgSettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(ENCRYPTED.getValue(), next.getIntExtra(Constants.CONVERSATION_TYPE, 0));
        assertEquals("u2", next.getStringExtra(Constants.TARGET_ID));

        // u4 has no messages, so its list must stay empty.
        RecyclerView empty = (RecyclerView) open(ClockMessageActivity.class, PRIVATE, "u4")
                .findViewById(R.id.clock_message_list_view);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, empty.getAdapter().getItemCount());
    }

    @Test
    public void switchesSetImStateOnlyWhenServerAgrees() throws Exception {
        // The switches save through the server only after a login.
        TestSupport.login("zhangwei", "Zw123456");
        toggle(open(ClockMsgSettingActivity.class, PRIVATE, "x9")); // nobody on the server
        ClockMsgSettingActivity activity = open(ClockMsgSettingActivity.class, PRIVATE, "u2");
        // Both switches start off, so one toggle turns pin and mute on.
        toggle(activity);
        await(true);
        assertEquals(DO_NOT_DISTURB, ImServer.getConversation(PRIVATE, "u2").getNotificationStatus());
        // The refused saves were answered before: one background thread, in order
        assertFalse(ImServer.getConversation(PRIVATE, "x9").isTop());
        assertEquals(NOTIFY, ImServer.getConversation(PRIVATE, "x9").getNotificationStatus());

        // A second toggle turns both off again.
        toggle(activity);
        await(false);
        assertEquals(NOTIFY, ImServer.getConversation(PRIVATE, "u2").getNotificationStatus());
    }

    @Test
    public void switchesShowThePinAndMuteSetAndToggleFromThem() throws Exception {
        TestSupport.login("zhangwei", "Zw123456");
        // The state is set on ImServer before the screen opens, so the switches must read it when
        // it opens.
        ImServer.getConversation(PRIVATE, "u2").setTop(true);
        ImServer.getConversation(PRIVATE, "u2").setNotificationStatus(DO_NOT_DISTURB);
        ClockMsgSettingActivity activity = open(ClockMsgSettingActivity.class, PRIVATE, "u2");
        shadowOf(getMainLooper()).idle();
        assertTrue(((CompoundButton) activity.findViewById(R.id.clock_set_top)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.clock_no_disturb)).isChecked());
        // Toggling from checked unpins and unmutes.
        toggle(activity);
        await(false);
        assertEquals(NOTIFY, ImServer.getConversation(PRIVATE, "u2").getNotificationStatus());
    }
}
