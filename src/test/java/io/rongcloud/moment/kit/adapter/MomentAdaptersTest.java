/*
 * Robolectric tests for the moment kit's reminder list adapter and personal moment page header,
 * driven through a real RecyclerView in a built activity. The test class plays the app: setUp
 * registers it as the kit's user-info provider and click listener, so it records each user-info
 * question as an id and callback pair in mAsked and each tap in mTaps. Tests fill rows with show,
 * reply to the recorded questions with answer, then read views by row index and view id. Every
 * helper that changes views idles the main looper afterwards, so the assertions see rebound rows.
 */
package io.rongcloud.moment.kit.adapter;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.*;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.*;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.*;
import io.rong.message.TextMessage;
import io.rongcloud.moment.R;
import io.rongcloud.moment.kit.RongMomentKit;
import io.rongcloud.moment.kit.listener.OnMomentClickListener;
import io.rongcloud.moment.lib.message.MomentsCommentMessage;
import io.rongcloud.moment.lib.model.*;
import stubserver.ImServer;

import static io.rong.imlib.model.Conversation.ConversationType.PRIVATE;
import static io.rongcloud.moment.R.id.*;
import static io.rongcloud.moment.lib.model.CommentType.*;
import static io.rongcloud.moment.lib.model.FeedStatus.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MomentAdaptersTest implements RongMomentKit.UserInfoProvider, OnMomentClickListener,
        HistoryMsgAdapter.OnItemClickListener, HistoryMsgAdapter.OnItemLongClickListener, PrivateMomentAdapter.OnItemClickListener {
    /**
     * One image file serves as picture media, as each answered user's portrait (through mPortrait)
     * and as a cover path.
     */
    static final String PIC = new File("src/main/res/drawable-xhdpi/rc_default_portrait.png").getAbsolutePath();
    /**
     * A single instant for every comment, so the expected HH:mm text is formatted from the same
     * value.
     */
    static final long NOW = System.currentTimeMillis();
    /**
     * mAsked alternates user id and callback in the order the adapters asked; mTaps collects ids,
     * feeds, messages, positions and fixed words such as "cover" in tap order.
     */
    final List<Object> mAsked = new ArrayList<>(), mTaps = new ArrayList<>();
    final List<HistoryMsgData> mRows = new ArrayList<>();
    RecyclerView mList;
    /**
     * Not final: a test sets it to null before answering, so the answered users carry no portrait.
     */
    Uri mPortrait = Uri.fromFile(new File(PIC));

    // The app's side: the provider keeps the questions for answer(); taps are recorded.
    public void getUserInfo(String userId, UserInfoCallback callback) { mAsked.addAll(asList(userId, callback)); }
    public void onClick(View view, String userId) { mTaps.add(userId); }
    public void onItemClicked(FeedBean feed) { mTaps.add(feed); }
    public void onItemLongClicked(FeedBean feed, Message message, int position) { mTaps.addAll(asList(feed, message, position)); }
    public void onCoverClicked(View v) { mTaps.add("cover"); }
    public void onPortraitClicked(View v, String userId) { mTaps.add(userId); }
    public void onCreateFeedClicked() { mTaps.add("create"); }

    @Before
    public void setUp() {
        RongMomentKit.getInstance().setUserInfoProvider(this);
        RongMomentKit.getInstance().setOnMomentClickListener(this);
        // Connects as "me" with a token from the stub IM server; both callbacks ignore the
        // outcome.
        RongIMClient.connect(ImServer.getToken("me"), new RongIMClient.ResultCallback<String>() {
            public void onSuccess(String userId) { }
            public void onError(RongIMClient.ErrorCode code) { }
        });
        // The adapter reads mRows, so show(rows) refills this same list in place.
        HistoryMsgAdapter adapter = new HistoryMsgAdapter(mRows);
        adapter.setOnItemClickListener(this);
        adapter.setOnItemLongClickListener(this);
        show(adapter);
    }

    /**
     * Builds a fresh activity and RecyclerView each call and replaces mList, so show(rows) reaches
     * the setUp adapter only while its list is shown.
     */
    void show(RecyclerView.Adapter adapter) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        mList = new RecyclerView(activity);
        mList.setLayoutManager(new LinearLayoutManager(activity));
        mList.setAdapter(adapter);
        // A 5000-pixel height lets all rows, at most six here, be laid out at once, so
        // getChildAt(n) is row n.
        activity.setContentView(mList, new ViewGroup.LayoutParams(-1, 5000));
        // Runs the queued layout pass before any view is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void show(HistoryMsgData... rows) {
        mRows.clear();
        mRows.addAll(asList(rows));
        // Rebinds every row; rebinding a row to another user is how the late-answer test checks
        // that an old callback no longer changes that row.
        mList.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static FeedBean feed(FeedStatus status, FeedContentBean content, CommentBean... comments) {
        // A null varargs array gives the feed a null comment list rather than an empty one, as in
        // the deleted-feed case.
        return new FeedBean("c", status, content, comments == null ? null : asList(comments));
    }

    static HistoryMsgData row(FeedBean feed, long commentId, String from, String replyTo) {
        // Wraps a comment reminder for conversation "c": commenter, comment id, the user replied
        // to ("" for none) and NOW; a comment id missing from the feed shows as a deleted comment.
        return new HistoryMsgData(Message.obtain("c", PRIVATE, new MomentsCommentMessage(from, commentId, replyTo, NOW)), feed);
    }

    /** The provider answers each question so far about the user (null: an unknown user). */
    void answer(String userId, String name) {
        // Steps by two over the id and callback pairs; every question for the id is answered and
        // the list is never cleared, so a later answer replays earlier callbacks as well.
        for (int i = 0; i < mAsked.size(); i += 2) {
            if (userId.equals(mAsked.get(i))) {
                ((UserInfoCallback) mAsked.get(i + 1)).getUserInfoCallback(
                        name == null ? null : new UserInfo(userId, name, mPortrait));
            }
        }
        // Lets any work the callbacks post to the main thread run before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    View view(int row, int id) {
        // Id 0 means the row view itself, used for the row click and long-click checks.
        return id == 0 ? mList.getChildAt(row) : mList.getChildAt(row).findViewById(id);
    }

    String text(int row, int id) {
        return ((TextView) view(row, id)).getText().toString();
    }

    boolean loaded(int row, int id) throws Exception {
        ImageView image = (ImageView) view(row, id);
        // Polls up to 1000 times at 10 ms, about 10 s, idling the main looper each time so an
        // image loaded elsewhere can be set; any drawable that is not a BitmapDrawable counts as
        // not loaded.
        for (int i = 0; i < 1000 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return image.getDrawable() instanceof BitmapDrawable;
    }

    @Test
    public void reminderRowsShowEachKindAndPassTaps() throws Exception {
        // Comment 1 is a plain comment, 2 a praise with no text, 3 a reply from a2 to a3.
        CommentBean[] comments = {new CommentBean(1, COMMENT, "a1", "", "很好看", NOW),
                new CommentBean(2, PRAISE, "a1", "", null, NOW), new CommentBean(3, COMMENT, "a2", "a3", "谢谢", NOW)};
        FeedBean pic = feed(NORMAL, new FeedContentBean("x", asList(new MediaData(PIC))), comments);
        FeedBean text = feed(NORMAL, new FeedContentBean("一二三四五六七八九十壹贰叁肆伍陆", null), comments);
        Message mention = Message.obtain("c", PRIVATE, TextMessage.obtain("@"));
        // Rows: 0 a comment on the picture feed, 1 the praise on the text feed, 2 the reply, 3 a
        // text mention, 4 a comment id (9) the feed lacks, 5 a deleted feed.
        show(row(pic, 1, "a1", ""), row(text, 2, "a1", ""), row(pic, 3, "a2", "a3"), new HistoryMsgData(mention, text),
                row(pic, 9, "a1", ""), row(feed(DELETED, null, comments), 1, "a1", ""));
        // Before any answer the reply shows the raw id a3.
        assertEquals("回复a3：谢谢", text(2, tv_comment));
        answer("a1", "张三");
        answer("a3", "王五");
        answer("c", "赵六");

        assertEquals(asList("张三", "很好看", new SimpleDateFormat("HH:mm").format(new Date(NOW)), View.GONE, true, true),
                asList(text(0, tv_user_name), text(0, tv_comment), text(0, tv_time),
                        view(0, tv_content).getVisibility(), loaded(0, img_portrait), loaded(0, img_content)));
        // The 16-character feed text shows as its first 15 characters, and the praise icon
        // replaces the comment text.
        assertEquals(asList(View.VISIBLE, View.GONE, "一二三四五六七八九十壹贰叁肆伍"), asList(
                view(1, img_praise).getVisibility(), view(1, tv_comment).getVisibility(), text(1, tv_content)));
        // Row 3's name comes from the answer for "c", the id used both as feed owner and as
        // message target.
        assertEquals(asList("回复王五：谢谢", "赵六", "提到了我", "该评论已删除", "该动态已删除"), asList(text(2, tv_comment),
                text(3, tv_user_name), text(3, tv_comment), text(4, tv_comment), text(5, tv_comment)));

        Spanned reply = (Spanned) ((TextView) view(2, tv_comment)).getText();
        // Tapping the reply target's span reports a3 and the portrait reports commenter a2; the
        // row click passes the feed, the long click feed, message and position 4.
        reply.getSpans(0, reply.length(), ClickableSpan.class)[0].onClick(view(2, tv_comment));
        view(2, img_portrait).performClick();
        view(0, 0).performClick();
        view(4, 0).performLongClick();
        assertEquals(asList("a3", "a2", pic, pic, mRows.get(4).getMessage(), 4), mTaps);
    }

    @Test
    public void unknownUsersKeepIdsAndLateAnswersSkipReboundRows() {
        FeedBean feed = feed(NORMAL, null, new CommentBean(1, COMMENT, "b1", "b2", "好", NOW),
                new CommentBean(2, COMMENT, "b3", "", "嗯", NOW));
        show(row(feed, 2, "b3", ""));
        answer("b3", "孙七");
        // Row 0 goes b3, then b1 replying to b2, then b3 again; b3 is asked once because its name
        // is cached, and the late answers for b1 and b2 must not change row 0.
        show(row(feed, 1, "b1", "b2"));
        show(row(feed, 2, "b3", ""));
        answer("b1", "错");
        answer("b2", "错");
        assertEquals(asList("孙七", "嗯", 1), asList(text(0, tv_user_name), text(0, tv_comment),
                Collections.frequency(mAsked, "b3")));

        // a deleted feed sent without its comments, by a user the provider does not know
        show(row(feed(DELETED, null, (CommentBean[]) null), 1, "b4", ""));
        // A null answer leaves the raw id as the name.
        answer("b4", null);
        assertEquals(asList("b4", "该动态已删除"), asList(text(0, tv_user_name), text(0, tv_comment)));
    }

    @Test
    public void usersWithoutPortraitShowTheirNames() {
        mPortrait = null;
        FeedBean feed = feed(NORMAL, null, new CommentBean(1, COMMENT, "d1", "", "好", NOW),
                new CommentBean(2, COMMENT, "d2", "", "好", NOW));
        // Comment id 9 is missing, so d1 and d2 first appear on different kinds of row; the next
        // show swaps them.
        show(row(feed, 1, "d1", ""), row(feed, 9, "d2", ""));
        answer("d1", "周一");
        answer("d2", "周二");
        // the same users again, now from the cache, on the other kind of row
        show(row(feed, 9, "d1", ""), row(feed, 2, "d2", ""));
        assertEquals(asList("周一", "周二"), asList(text(0, tv_user_name), text(1, tv_user_name)));
        // Another user's page header takes its name from the provider too.
        show(new PrivateMomentAdapter("d3", new MomentHeaderModel(null), this));
        answer("d3", "周三");
        assertEquals("周三", text(0, header_name));
    }

    @Test
    public void ownPageHeaderShowsDateCoverUserAndPassesTaps() throws Exception {
        // Own page ("me", the id connected in setUp) with no cover path.
        show(new PrivateMomentAdapter("me", new MomentHeaderModel(null), this));
        answer("me", "名");
        // Outside a Chinese locale the header shows today's day and US-English short month and
        // hides the "now" label.
        assertEquals(asList(View.VISIBLE, View.GONE, new SimpleDateFormat("dd").format(new Date()),
                new SimpleDateFormat("MMM", Locale.US).format(new Date()), "名", true), asList(
                view(0, create_moment_container).getVisibility(), view(0, moment_time_now).getVisibility(),
                text(0, moment_time_recent_day), text(0, moment_time_recent_month), text(0, header_name),
                loaded(0, header_portrait)));
        // With a null cover path the header shows the default background resource.
        assertEquals(R.drawable.rcm_header_background,
                shadowOf(((ImageView) view(0, img_background)).getDrawable()).getCreatedFromResId());

        // Cover, portrait and create taps must arrive in this order as "cover", "me", "create".
        view(0, img_background).performClick();
        view(0, header_portrait).performClick();
        view(0, moment_create_iv).performClick();
        assertEquals(asList("cover", "me", "create"), mTaps);
    }

    @Test
    @Config(qualifiers = "zh")
    public void chineseSaysTodayAndOthersPagesHaveTheirCoverNoCreate() throws Exception {
        // Under zh the own page shows the today label in place of the day and month.
        show(new PrivateMomentAdapter("me", new MomentHeaderModel(null), this));
        assertEquals(asList("今天", View.GONE), asList(text(0, moment_time_now),
                view(0, moment_time_recent_ll).getVisibility()));
        // Another user's page with a cover file has no create entry, and its cover loads as a
        // bitmap.
        show(new PrivateMomentAdapter("you", new MomentHeaderModel(PIC), this));
        assertEquals(asList(View.GONE, true), asList(view(0, create_moment_container).getVisibility(),
                loaded(0, img_background)));
    }
}
