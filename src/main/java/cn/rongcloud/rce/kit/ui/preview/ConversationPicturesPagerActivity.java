/*
 * Loads a conversation's whole message history, keeps only its image and sight messages in
 * oldest-first order, and shows them in a full-screen black ViewPager opened at the message whose
 * id the intent names. onCreate only starts the asynchronous history query. Its callback either
 * finishes the activity or calls show, so the adapter and position fields stay unset until then,
 * which onPause allows for. On each page change, playback on the page being left is stopped before
 * mPosition moves, and the adapter is then told the new current message.
 */
package cn.rongcloud.rce.kit.ui.preview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import cn.rongcloud.rce.kit.ui.preview.adapters.ImageViewPagerAdapter;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.SightMessage;

/**
 * Full-screen pages of a conversation's image and sight messages, oldest first, opened at one of them.
 * Extras: "conversationType" (the type's name), "targetId", "messageId". Closes when that message is gone.
 */
public class ConversationPicturesPagerActivity extends Activity implements ImageViewPagerAdapter.OnViewPagerChangedListener {
    /**
     * Null until the history query succeeds and show runs; onPause checks for that.
     */
    private ImageViewPagerAdapter mAdapter;
    private ArrayList<Message> mMessages;
    private int mPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // 0 when the extra is missing.
        final int messageId = intent.getIntExtra("messageId", 0);
        // the whole history, newest first
        RongIM.getInstance().getHistoryMessages(Conversation.ConversationType.valueOf(intent.getStringExtra("conversationType")),
                intent.getStringExtra("targetId"), 0, Integer.MAX_VALUE, new RongIMClient.ResultCallback<List<Message>>() {
                    @Override
                    public void onSuccess(List<Message> messages) {
                        ArrayList<Message> pictures = new ArrayList<>();
                        int start = -1;
                        // Walking the newest-first list backwards yields oldest-first order, and
                        // start records the index the matching message receives. Example: history
                        // [sight id 9, text, image id 7] is read as image 7 at index 0, then sight
                        // 9 at index 1, so messageId 9 gives start 1.
                        for (int i = messages.size() - 1; i >= 0; i--) {
                            Message message = messages.get(i);
                            if (message.getContent() instanceof ImageMessage || message.getContent() instanceof SightMessage) {
                                if (message.getMessageId() == messageId) {
                                    start = pictures.size();
                                }
                                pictures.add(message);
                            }
                        }
                        // start also stays -1 when the id names a text or other non-picture
                        // message, since only image and sight messages are checked.
                        if (start < 0) {
                            finish();
                        } else {
                            show(pictures, start);
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        finish();
                    }
                });
    }

    private void show(ArrayList<Message> messages, int start) {
        mMessages = messages;
        mPosition = start;
        mAdapter = new ImageViewPagerAdapter(this, messages, start);
        // The change listener is added after setCurrentItem, so the start page never arrives
        // through onPageSelected; this call tells the adapter about it instead.
        mAdapter.setCurrentMessage(messages.get(start));
        mAdapter.setPagerItemClickListener(this);
        // a pager not laid out yet builds only the start page and its neighbours
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(start, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Must use mPosition before it is overwritten, or playback on the page being left
                // would keep running.
                mAdapter.stopPlay(mPosition);
                mPosition = position;
                mAdapter.setCurrentMessage(mMessages.get(position));
            }
        });
        setContentView(viewPager);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdapter != null) {
            // Passes the page on screen so the adapter can pause what that page is playing.
            mAdapter.onPause(mPosition);
        }
    }

    @Override
    public void onPlayerCloseClicked() {
        // Closing the player closes the whole preview, not just the current page.
        finish();
    }

    @Override
    public void onItemClick(View view) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }
}
