/*
 * Tests the picture and sight preview pager of a private conversation, with media from the stub
 * AppServer and messages from the stub ImServer, under native graphics mode. setUp starts the
 * media server on a free port, grants storage permissions and connects as u1. Each test pushes
 * messages from u2 and opens the activity at one of them. It then finds page views through the
 * position tag on picture_container and polls their visibility with await. The burn tests register
 * the test on EventBus so UpdateMessageEvent fills mUpdated, and tearDown stops the server and
 * unregisters.
 */
package cn.rongcloud.rce.kit.ui.preview;

import android.Manifest;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.time.Duration;

import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.lib.model.Event;
import io.rong.eventbus.EventBus;
import io.rong.imageloader.core.ImageLoader;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.DestructionCmdMessage;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;
import stubserver.AppServer;
import stubserver.ImServer;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static cn.rongcloud.rce.TestSupport.step;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The preview of a conversation's pictures and sights, with media from the replacement server, under the
 * start host's graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PicturesPagerTest {
    private static final Conversation.ConversationType PRIVATE = Conversation.ConversationType.PRIVATE;
    private AppServer mServer;
    private ConversationPicturesPagerActivity mActivity;
    /**
     * Null until a registered test receives an update event.
     */
    private Message mUpdated;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, which getBaseUrl then carries.
        mServer = AppServer.start(0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The callbacks do nothing, and the tests go on without waiting for the connection result.
        RongIMClient.connect(ImServer.getToken("u1"), new RongIMClient.ResultCallback<String>() {
            @Override
            public void onSuccess(String userId) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    @After
    public void tearDown() {
        mServer.stop();
        // Runs after every test, though only the two burn tests register.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread, matched by this method name; it keeps the last
     * updated message.
     */
    public void onEventMainThread(Event.UpdateMessageEvent event) {
        mUpdated = event.getMessage();
    }

    private String url(String name) {
        return mServer.getBaseUrl() + "/media/" + name;
    }

    /** A thumbnail path that is not there (native graphics leave an empty file at it). */
    private static Uri thumb() {
        return Uri.fromFile(new File(RuntimeEnvironment.getApplication().getCacheDir(), "thumb.png"));
    }

    private static Message push(MessageContent content) {
        // Every message comes from u2 in the private conversation, the same target the activity is
        // opened on.
        Message message = Message.obtain("u2", PRIVATE, content);
        ImServer.push(message);
        return message;
    }

    private Message pushImage(String name, boolean destruct) {
        // Because the thumbnail file is missing, the page has to fetch the image by its URL.
        ImageMessage content = ImageMessage.obtain(thumb(), Uri.parse(url(name)));
        content.setDestruct(destruct);
        return push(content);
    }

    private void open(Message message) {
        // The activity locates its conversation and starting message through these three extras.
        Intent intent = new Intent().putExtra("conversationType", PRIVATE.name()).putExtra("targetId", "u2")
                .putExtra("messageId", message.getMessageId());
        mActivity = Robolectric.buildActivity(ConversationPicturesPagerActivity.class, intent).setup().get();
        // Idling runs the work queued during setup, so pages exist before a test looks them up.
        shadowOf(getMainLooper()).idle();
    }

    private ViewPager pager() {
        return (ViewPager) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** The view of the page at the position. */
    private View view(int position, int id) {
        ViewPager pager = pager();
        for (int i = 0; i < pager.getChildCount(); i++) {
            // Pages are matched by the position tag rather than by child index, because the
            // pager's child order need not follow page positions; a page the pager does not hold
            // gives null.
            if (pager.getChildAt(i).findViewById(R.id.picture_container).getTag().equals(position)) {
                return pager.getChildAt(i).findViewById(id);
            }
        }
        return null;
    }

    /** Runs the main looper until the view has the visibility (at most 5 s). */
    private static void await(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 500 && view.getVisibility() != visibility; i++) {
            step();
        }
        assertEquals(visibility, view.getVisibility());
    }

    private void assertShown(int position) {
        assertNotNull(((ImageView) view(position, R.id.rc_photoView)).getDrawable());
        assertEquals(GONE, view(position, R.id.rc_progress).getVisibility());
        assertEquals(GONE, view(position, R.id.refresh_loading).getVisibility());
    }

    @Test
    public void imageLoadsWithProgressAndTapAroundItCloses() throws Exception {
        open(pushImage("photo.png", false));
        // Progress hides once the download completes at 100, and the count-down stays hidden for a
        // message that does not burn.
        await(view(0, R.id.rc_progress), GONE);
        assertShown(0);
        assertEquals(100, ((CircleProgressView) view(0, R.id.rc_progress)).getProgress());
        assertEquals(GONE, view(0, R.id.rc_count_down).getVisibility());
        // Tapping the container around the photo closes the preview.
        view(0, R.id.picture_container).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void cachedImageShowsAtOnce() throws Exception {
        // Seeds the image loader's disk cache under a URL the server lacks, so a shown image
        // proves it came from the cache.
        ImageLoader.getInstance().getDiskCache().save(url("not-on-server.png"),
                getClass().getResourceAsStream("/server/media/photo.png"), null);
        open(pushImage("not-on-server.png", false));
        // No await is needed: the cached image is in place after open's idle.
        assertShown(0);
    }

    @Test
    public void lateLoadOfAPageFourBackStaysOnThatPage() throws Exception {
        ImageLoader.getInstance().getDiskCache().save(url("cached.png"),
                getClass().getResourceAsStream("/server/media/photo.png"), null);
        // takes the connection and answers nothing until it closes
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // The first page points at the silent socket, so its load hangs, while the four pages
        // after it use the cached image.
        Message first = push(ImageMessage.obtain(thumb(), Uri.parse("http://127.0.0.1:" + silent.getLocalPort() + "/a.png")));
        for (int i = 0; i < 4; i++) {
            pushImage("cached.png", false);
        }
        open(first);
        // Jumps straight to page 4 without smooth scrolling, four pages from the hanging one.
        pager().setCurrentItem(4, false);
        assertShown(4);
        // Closing the socket makes page 0's load fail and its reload button appear, yet page 4
        // must still be current and shown.
        silent.close();
        await(view(0, R.id.refresh_loading), VISIBLE);
        assertShown(4);
    }

    @Test
    public void failedLoadShowsReloadWhichTriesAgain() throws Exception {
        // The port is kept so that the restarted server answers the URL the message already holds.
        int port = URI.create(mServer.getBaseUrl()).getPort();
        mServer.stop();
        open(pushImage("photo.png", false));
        await(view(0, R.id.refresh_loading), VISIBLE);
        assertEquals(VISIBLE, view(0, R.id.description).getVisibility());
        assertEquals(GONE, view(0, R.id.rc_progress).getVisibility());
        mServer = AppServer.start(port);
        // Reload hides the failure description at once and starts loading again.
        view(0, R.id.refresh_loading).performClick();
        assertEquals(GONE, view(0, R.id.description).getVisibility());
        await(view(0, R.id.rc_progress), GONE);
        assertShown(0);
    }

    @Test
    public void sightDownloadsPlaysAndStopsOnCompletionOrLeavingItsPage() throws Exception {
        pushImage("photo.png", false);
        // The sight is page 1, after the image pushed first, and lasts 3 seconds by its message.
        Message sight = push(SightMessage.obtain(thumb(), Uri.parse(url("clip.mp4")), 3));
        // the player reads the clip's length from the downloaded file
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "media/" + sight.getMessageId() + "_clip.mp4");
        // This path must match where the download lands, media/<messageId>_clip.mp4 under the
        // cache dir, so the retriever shadow reports 3000 ms.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "3000");
        open(sight);
        // Playback appears only after the download reaches 100.
        await(view(1, R.id.playbackView), VISIBLE);
        assertEquals(100, ((CircleProgressView) view(1, R.id.rc_progress)).getProgress());
        assertEquals(GONE, view(1, R.id.picture_container).getVisibility());
        // Three seconds of looper time play the clip to its end, which restores the thumbnail
        // container and the play button.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(VISIBLE, view(1, R.id.play_sight_message).getVisibility());
        assertEquals(VISIBLE, view(1, R.id.picture_container).getVisibility());
        assertEquals(GONE, view(1, R.id.playbackView).getVisibility());

        // Playing again and then swiping to page 0 stops playback and brings back page 1's
        // thumbnail.
        view(1, R.id.play_sight_message).performClick();
        assertEquals(GONE, view(1, R.id.picture_container).getVisibility());
        pager().setCurrentItem(0, false);
        assertEquals(GONE, view(1, R.id.playbackView).getVisibility());
        assertEquals(VISIBLE, view(1, R.id.picture_container).getVisibility());
        pager().setCurrentItem(1, false);
        // Page 0 is an image, so its play button stays hidden after the swipes.
        assertEquals(GONE, view(0, R.id.play_sight_message).getVisibility());
    }

    @Test
    public void shownBurnMessageIsReadCountsDownAndCloses() throws Exception {
        // Registers the test so onEventMainThread captures the update the screen posts.
        EventBus.getDefault().register(this);
        Message message = pushImage("photo.png", true);
        open(message);
        await(view(0, R.id.rc_progress), GONE);
        // Showing the burn image posts an update for it and sets a read time on the server.
        assertEquals(message.getMessageId(), mUpdated.getMessageId());
        assertTrue(ImServer.getMessages(PRIVATE, "u2").get(0).getReadTime() > 0);
        TextView countDown = (TextView) view(0, R.id.rc_count_down);
        // The count-down starts at 30 and drops by one for each second of looper time.
        assertEquals("30", countDown.getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("29", countDown.getText().toString());
        // After one second, the server's message at index 0 is a destruction command naming the
        // shown message's UId.
        DestructionCmdMessage burn = (DestructionCmdMessage) ImServer.getMessages(PRIVATE, "u2").get(0).getContent();
        assertEquals(message.getUId(), burn.getBurnMessageUIds().get(0));
        // After 1 + 28 seconds the screen is still open; the 30th second closes it with the burnt
        // toast.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(28));
        assertFalse(mActivity.isFinishing());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(mActivity.isFinishing());
        assertEquals("消息已焚毁", ShadowToast.getTextOfLatestToast());
        // One message is left in the conversation on the server.
        assertEquals(1, ImServer.getMessages(PRIVATE, "u2").size());
    }

    @Test
    public void burnMessageReachedBySwipingCountsDownOnceShown() throws Exception {
        EventBus.getDefault().register(this);
        Message plain = pushImage("photo.png", false);
        Message burning = pushImage("photo.png", true);
        open(plain);
        await(view(0, R.id.rc_progress), GONE);
        await(view(1, R.id.rc_progress), GONE);
        // Loading a burn page off-screen posts no update, so mUpdated is still null.
        assertEquals(null, mUpdated);
        // The smooth page change needs the idle below to settle before the update is checked.
        pager().setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(burning.getMessageId(), mUpdated.getMessageId());
        assertEquals("30", ((TextView) view(1, R.id.rc_count_down)).getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        DestructionCmdMessage burn = (DestructionCmdMessage) ImServer.getMessages(PRIVATE, "u2").get(0).getContent();
        // The destruction command names the message reached by swiping, one second after it was
        // shown.
        assertEquals(burning.getUId(), burn.getBurnMessageUIds().get(0));
    }
}
