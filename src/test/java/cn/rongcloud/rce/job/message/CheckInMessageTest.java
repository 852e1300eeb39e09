/*
 * Sends a check-in message through encode, the byte constructor, a Parcel and its CREATOR into the
 * stub IM server, checks that defaults survive bad JSON, and builds its conversation item from the
 * template the app registers.
 */
package cn.rongcloud.rce.job.message;

import android.content.Context;
import android.os.Parcel;
import android.text.method.LinkMovementMethod;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.kit.provider.ProviderConfig;
import io.rong.imkit.RongIM;
import io.rong.imkit.model.UIMessage;
import io.rong.imkit.widget.SpannableTextView;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.model.Message;
import stubserver.ImServer;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The check-in message as it travels and its conversation item, registered as the app does. */
@RunWith(RobolectricTestRunner.class)
public class CheckInMessageTest {
    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void contentAndTypeSurviveTravelAndParcel() {
        CheckInMessage sent = new CheckInMessage(CheckInMessage.CLOCK_RESULT);
        sent.setContent("打卡成功 09:01");
        Parcel parcel = Parcel.obtain();
        new CheckInMessage(sent.encode()).writeToParcel(parcel, 0);
        // The read must start where writing began, or createFromParcel would read past the written
        // data.
        parcel.setDataPosition(0);
        // ProviderConfig.init runs before the message reaches ImServer, matching the app's order.
        ProviderConfig.init(mContext);
        ImServer.push(Message.obtain("u2", PRIVATE, CheckInMessage.CREATOR.createFromParcel(parcel)));
        CheckInMessage received = (CheckInMessage) ImServer.getMessages(PRIVATE, "u2").get(0).getContent();
        assertEquals("打卡成功 09:01", received.getContent());
        assertEquals(CheckInMessage.CLOCK_RESULT, received.getItemType());
    }

    @Test
    public void malformedOrPartialJsonLeavesDefaults() {
        // One input is truncated JSON text and the other is a whole object with an unknown type
        // string: neither throws, the content stays null and the type falls back to CLOCK_COMMON.
        for (String json : new String[]{"{\"content\":", "{\"type\":\"x\"}"}) {
            CheckInMessage message = new CheckInMessage(json.getBytes());
            assertNull(message.getContent());
            assertEquals(CheckInMessage.CLOCK_COMMON, message.getItemType());
        }
    }

    @Test
    public void registeredTemplateBuildsAndBindsItem() {
        ProviderConfig.init(mContext);
        IContainerItemProvider.MessageProvider<CheckInMessage> provider =
                RongIM.getInstance().getMessageTemplate(CheckInMessage.class);
        CheckInMessage content = new CheckInMessage(CheckInMessage.CLOCK_REMIND);
        // The view is built with a null parent and bound at position 0 with a PRIVATE message to
        // u2.
        View view = provider.newView(mContext, null);
        provider.bindView(view, 0, content, UIMessage.obtain(Message.obtain("u2", PRIVATE, content)));
        SpannableTextView text = (SpannableTextView) view.findViewById(R.id.rcj_msg);
        // The bound text view must use LinkMovementMethod so that links in the summary take taps.
        assertTrue(text.getMovementMethod() instanceof LinkMovementMethod);
        assertEquals("", text.getText().toString()); // the first commit binds a null summary
    }
}
