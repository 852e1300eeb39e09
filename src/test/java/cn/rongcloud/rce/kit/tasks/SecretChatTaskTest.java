/*
 * Checks how the burn time for secret chats with user u2 is sent, stored and applied, on a stub IM
 * server inside a session logged in before each test. setTime goes through the task and then
 * drains the main looper, as do the pushed messages and sends, so each assertion follows an idle.
 * The test also listens on the default EventBus and counts update events in mEvents. It registers
 * before login and unregisters after each test.
 */
package cn.rongcloud.rce.kit.tasks;

import android.net.Uri;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import cn.rongcloud.rce.TestSupport;
import cn.rongcloud.rce.lib.AuthTask;
import cn.rongcloud.rce.lib.message.SecretChatPromptMessage;
import cn.rongcloud.rce.lib.message.SelfDestructTimeMessage;
import cn.rongcloud.rce.lib.model.Event;
import io.rong.contactcard.message.ContactMessage;
import io.rong.eventbus.EventBus;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.SightMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import stubserver.ImServer;

import static android.os.Looper.getMainLooper;
import static io.rong.imlib.model.Conversation.ConversationType.ENCRYPTED;
import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Burn time of secret chats, in a session on the in-process app server. */
@RunWith(RobolectricTestRunner.class)
public class SecretChatTaskTest {
    @Rule
    public final TestSupport.Server mServer = new TestSupport.Server();
    /**
     * Number of UpdateSelfDestructTimeEvent posts delivered to onEventMainThread during the test.
     */
    private int mEvents;

    /**
     * EventBus finds this handler by its name and parameter type and calls it on the main thread.
     */
    public void onEventMainThread(Event.UpdateSelfDestructTimeEvent event) {
        mEvents++;
    }

    @Before
    public void setUp() throws Exception {
        EventBus.getDefault().register(this);
        TestSupport.login("zhangwei", "Zw123456");
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private static long time() {
        return SecretChatTask.getSelfDestructTime(RuntimeEnvironment.getApplication(), "u2");
    }

    private static void setTime(long seconds) {
        SecretChatTask.getInstance().setSelfDestructTime("u2", seconds);
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void timeIsSentOnceAndStoredWhenNewer() {
        setTime(10);
        // Setting the same value a second time sends no new message, so one message reaches the
        // server.
        setTime(10);
        List<Message> sent = ImServer.getMessages(ENCRYPTED, "u2");
        assertEquals(1, sent.size());
        assertEquals(10, ((SelfDestructTimeMessage) sent.get(0).getContent()).getSelfDestructTime());
        assertEquals(10, time());
        // The 30 is stamped after the server's current time and the 60 at 1000 ms; the stored time
        // ends at 30, so the older message does not overwrite it.
        for (long[] received : new long[][]{{30, ImServer.getTime() + 1000}, {60, 1000}}) {
            Message message = Message.obtain("u2", ENCRYPTED, SelfDestructTimeMessage.obtain(received[0], "u2"));
            message.setSentTime(received[1]);
            ImServer.push(message);
        }
        shadowOf(getMainLooper()).idle();
        assertEquals(30, time());
        assertEquals(2, mEvents);
    }

    @Test
    public void outgoingBurnInTimedSecretChatUntilLogout() {
        setTime(10);
        // One value per content, in send order: voice of 5 s expects 15 and sight of 7 s expects
        // 17, each ten above its length; the prompt message expects 0.
        long[] expected = {10, 10, 15, 10, 10, 17, 0};
        for (Conversation.ConversationType type : new Conversation.ConversationType[]{ENCRYPTED, PRIVATE}) {
            for (MessageContent content : new MessageContent[]{TextMessage.obtain("你好"), ImageMessage.obtain(Uri.EMPTY, Uri.EMPTY),
                    new VoiceMessage(5), new ContactMessage(), new LocationMessage(), SightMessage.obtain(Uri.EMPTY, Uri.EMPTY, 7),
                    new SecretChatPromptMessage(null)}) {
                RongIM.getInstance().sendMessage(Message.obtain("u2", type, content), null, null, null);
            }
        }
        shadowOf(getMainLooper()).idle();
        List<Message> secret = ImServer.getMessages(ENCRYPTED, "u2");
        List<Message> plain = ImServer.getMessages(PRIVATE, "u2");
        for (int i = 0; i < expected.length; i++) {
            // Reads the encrypted list from index 6 down to 0 against expected in order; content
            // not marked destruct counts as 0.
            MessageContent content = secret.get(6 - i).getContent();
            assertEquals(expected[i], content.isDestruct() ? content.getDestructTime() : 0);
            assertEquals(0, plain.get(i).getContent().getDestructTime());
        }
        // Logging out removes the encrypted messages with u2 but keeps the seven plain ones.
        AuthTask.getInstance().logout(null);
        shadowOf(getMainLooper()).idle();
        assertEquals(0, ImServer.getMessages(ENCRYPTED, "u2").size());
        assertEquals(7, ImServer.getMessages(PRIVATE, "u2").size());
    }
}
