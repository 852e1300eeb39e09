/*
 * Renders one row of the moments notification list: a comment or praise on a feed, or a mention of
 * the current user. bindView stores the message, its content and the feed in fields. It then fills
 * the row with bindCommentMsg for MomentsCommentMessage content or bindMentionMsg for anything
 * else, and finally calls showFeedContent for the right-hand preview. The click listeners set in
 * the constructor read those fields when clicked, so they act on whatever row was bound last.
 * Names and portraits come from the kit's user cache first, otherwise from an async lookup whose
 * callback checks the portrait tag so a recycled holder is not filled with a stale user.
 */
package io.rongcloud.moment.kit.adapter.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import io.rong.common.RLog;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rongcloud.moment.R;
import io.rongcloud.moment.kit.RongMomentKit;
import io.rongcloud.moment.kit.adapter.HistoryMsgAdapter;
import io.rongcloud.moment.kit.listener.OnMomentClickListener;
import io.rongcloud.moment.kit.utils.TimeUtils;
import io.rongcloud.moment.kit.views.AsyncImageView;
import io.rongcloud.moment.kit.views.SpannableTextView;
import io.rongcloud.moment.lib.message.MomentsCommentMessage;
import io.rongcloud.moment.lib.model.CommentBean;
import io.rongcloud.moment.lib.model.CommentType;
import io.rongcloud.moment.lib.model.FeedBean;
import io.rongcloud.moment.lib.model.FeedContentBean;
import io.rongcloud.moment.lib.model.FeedStatus;
import io.rongcloud.moment.lib.model.HistoryMsgData;
import io.rongcloud.moment.lib.model.MediaData;

import java.util.List;

/**
 * 消息提醒
 * 1、与我相关：有人评论/点赞我的动态
 * 2、有人提到我
 */

public class HistoryMsgViewHolder extends RecyclerView.ViewHolder {

    /**
     * Tag for the RLog errors logged when a comment or feed cannot be found.
     */
    private static final String TAG = HistoryMsgViewHolder.class.getSimpleName();

    // 头像
    private AsyncImageView imgPortrait;
    // 用户名
    private SpannableTextView tvUserName;
    // 用户评论消息
    private SpannableTextView tvComment;
    // 点赞图标
    private ImageView imgPraise;
    // 时间
    private TextView tvTime;
    // 正文内容
    private SpannableTextView tvContent;
    // 正文缩略图
    private AsyncImageView imgContent;

    /**
     * Taken from the root view; used for colors and strings during binding.
     */
    private Context context;

    /**
     * Replaced on every bindView; the portrait and long-click listeners read it when the click
     * happens, not when the listener was created.
     */
    private Message message;
    private MessageContent messageContent;

    /**
     * The feed the row refers to; handed to both item listeners and read by every bind helper.
     */
    private FeedBean feedBean;

    /**
     * Both listeners may stay null, in which case clicks and long clicks do nothing beyond being
     * consumed.
     */
    private HistoryMsgAdapter.OnItemClickListener itemClickListener;
    private HistoryMsgAdapter.OnItemLongClickListener itemLongClickListener;

    public HistoryMsgViewHolder(View root) {
        super(root);
        this.context = root.getContext();

        imgPortrait = root.findViewById(R.id.img_portrait);
        tvUserName = root.findViewById(R.id.tv_user_name);
        tvComment = root.findViewById(R.id.tv_comment);
        tvComment.setIntercept(false);
        imgPraise = root.findViewById(R.id.img_praise);
        tvTime = root.findViewById(R.id.tv_time);
        tvContent = root.findViewById(R.id.tv_content);
        tvContent.setIntercept(false);
        imgContent = root.findViewById(R.id.img_content);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(feedBean);
                }
            }
        });

        // Returns true even without a listener, so a long press is always consumed and the plain
        // click listener does not also fire.
        root.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (itemLongClickListener != null) {
                    itemLongClickListener.onItemLongClicked(feedBean, message, getAdapterPosition());
                }
                return true;
            }
        });

        // Only comment messages carry a sender here; for a mention row the kit click handler
        // receives an empty user id.
        imgPortrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnMomentClickListener onMomentClick = RongMomentKit.getInstance().getOnMomentClick();
                MessageContent messageContent = message.getContent();
                String userId = "";
                if (messageContent instanceof MomentsCommentMessage) {
                    MomentsCommentMessage commentMessage = (MomentsCommentMessage) messageContent;
                    userId = commentMessage.getFrom();
                }
                if (onMomentClick != null) {
                    onMomentClick.onClick(v, userId);
                }
            }
        });
    }

    public void setItemClickListener(HistoryMsgAdapter.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setItemLongClickListener(HistoryMsgAdapter.OnItemLongClickListener itemLongClickListener) {
        this.itemLongClickListener = itemLongClickListener;
    }

    public void bindView(HistoryMsgData data) {

        message = data.getMessage();
        messageContent = message.getContent();

        feedBean = data.getFeedBean();

        // Any content that is not a MomentsCommentMessage is treated as a mention.
        if (messageContent instanceof MomentsCommentMessage) {
            bindCommentMsg();
        } else {
            bindMentionMsg();
        }
        // Runs after either binder and can override their visibility choices for the comment text,
        // praise icon and thumbnail.
        showFeedContent();
    }

    /**
     * 绑定评论:与我相关
     */
    private void bindCommentMsg() {
        // A feed without a comment list cannot contain the referenced comment, so the row falls
        // back to the deleted placeholder.
        if (feedBean.getComments() == null) {
            RLog.e(TAG, "bindCommentMsg comments is null");
            performCommentDelete();
            return;
        }
        final MomentsCommentMessage commentMessage = (MomentsCommentMessage) messageContent;
        long commentId = commentMessage.getCommentId();
        CommentBean commentBean = null;
        // Linear search by id; the first match wins, and with no match commentBean stays null.
        for (CommentBean comment : feedBean.getComments()) {
            if (comment.getCommentId() == commentId) {
                commentBean = comment;
                break;
            }
        }

        // A missing comment, a feed with no creator id, or a feed marked DELETED all produce the
        // placeholder instead of the normal row.
        if (commentBean == null || TextUtils.isEmpty(feedBean.getCreatorId()) || feedBean.getFeedStatus() == FeedStatus.DELETED) {
            // 评论或动态不存在
            RLog.e(TAG, "bindCommentMsg comment is null commentId = " + commentId);
            performCommentDelete();
            return;
        }

        // 用户头像和用户名
        imgPortrait.setTag(commentBean.getReplyFromId());
        UserInfo userInfo = RongMomentKit.getInstance().getUserInfoFromCache(commentBean.getReplyFromId());
        if (userInfo != null) {
            tvUserName.setText(userInfo.getName());
            imgPortrait.setImageURI(userInfo.getPortraitUri());
        } else {
            // The raw user id is shown until the async lookup returns a name.
            tvUserName.setText(commentBean.getReplyFromId());
            RongMomentKit.getInstance().getUserInfo(commentBean.getReplyFromId(), new RongMomentKit.UserInfoProvider.UserInfoCallback() {
                @Override
                public void getUserInfoCallback(UserInfo userInfo) {
                    // If the holder was rebound to another user meanwhile, the tag no longer
                    // matches and the late result is dropped.
                    if (!userInfo.getUserId().equals(imgPortrait.getTag())) {
                        return;
                    }
                    imgPortrait.setImageURI(userInfo.getPortraitUri());
                    tvUserName.setText(userInfo.getName());
                }
            });
        }

        // 点赞or评论content
        if (commentBean.getCommentType() == CommentType.PRAISE) {
            // 点赞：显示图标
            tvComment.setVisibility(View.GONE);
            imgPraise.setVisibility(View.VISIBLE);
        } else {
            tvComment.setVisibility(View.VISIBLE);
            imgPraise.setVisibility(View.GONE);

            // The color is set again because performCommentDelete, on an earlier bind of this
            // reused holder, may have switched it to the empty color.
            tvComment.setTextColor(context.getResources().getColor(R.color.rcm_color_tv_history_comment));

            String strReplyColon = context.getResources().getString(R.string.rc_reply_colon);
            int colorName = context.getResources().getColor(R.color.rcm_color_tv_name);
            // Tapping the highlighted name opens the user id the message says was replied to.
            SpannableTextView.OnTextClickedListener onTextClickedListener = new SpannableTextView.OnTextClickedListener() {
                @Override
                public void onTextClicked(View v) {
                    OnMomentClickListener onMomentClick = RongMomentKit.getInstance().getOnMomentClick();
                    if (onMomentClick != null) {
                        onMomentClick.onClick(v, commentMessage.getReplyTo());
                    }
                }
            };
            // A non-empty reply target builds "replied <name>: <content>"; otherwise only the
            // comment text is shown.
            if (!TextUtils.isEmpty(commentMessage.getReplyTo())) {
                // 评论：回复user

                String replied = context.getResources().getString(R.string.rc_replied);
                // Cleared first because the holder is reused and the builder appends to earlier
                // text.
                tvComment.clear();
                tvComment.addString(replied);
                UserInfo replyToUserInfo = RongMomentKit.getInstance().getUserInfoFromCache(commentBean.getReplyToId());
                if (replyToUserInfo != null) {
                    tvComment.addSpannableString(replyToUserInfo.getName(), colorName, onTextClickedListener)
                            .addString(strReplyColon).addString(commentBean.getCommentContent());
                } else {
                    // A one-slot array handed to addSpannableString; its first slot is then read
                    // as the span covering the placeholder name.
                    ClickableSpan[] clickableSpans = new ClickableSpan[1];
                    tvComment.addSpannableString(commentMessage.getReplyTo(), colorName, onTextClickedListener, clickableSpans)
                            .addString(strReplyColon).addString(commentBean.getCommentContent());
                    final ClickableSpan span = clickableSpans[0];
                    RongMomentKit.getInstance().getUserInfo(commentMessage.getReplyTo(), new RongMomentKit.UserInfoProvider.UserInfoCallback() {
                        @Override
                        public void getUserInfoCallback(UserInfo userInfo) {
                            // Finds where the name span currently sits; -1 means the span is no
                            // longer in the text, for example after a rebind, so nothing is
                            // replaced and the case is only logged.
                            int start = tvComment.getSpanStart(span);
                            int end = tvComment.getSpanEnd(span);
                            if (start != -1 && end != -1) {
                                tvComment.replace(userInfo.getName(), start, end);
                            } else {
                                RLog.e(TAG, "start:" + start + ",end:" + end + ",name:" + userInfo.getName() + ",id:" + userInfo.getUserId()
                                        + ",text:" + ",span:" + span);
                            }
                        }
                    });
                }
                tvComment.show();
            } else {
                // 评论：评论话题
                tvComment.clear();
                tvComment.setText(commentBean.getCommentContent());
            }
        }

        // 评论时间
        String time = TimeUtils.getConversationFormatDate(commentBean.getCreateTime(), tvTime.getContext());
        tvTime.setText(time);
    }

    /**
     * 绑定提到我
     */
    private void bindMentionMsg() {
        // In a mention row the feed's creator is the person shown.
        imgPortrait.setTag(feedBean.getCreatorId());
        UserInfo userInfo = RongMomentKit.getInstance().getUserInfoFromCache(feedBean.getCreatorId());
        if (userInfo != null) {
            tvUserName.setText(userInfo.getName());
            imgPortrait.setImageURI(userInfo.getPortraitUri());
        } else {
            tvUserName.setText(feedBean.getCreatorId());
            RongMomentKit.getInstance().getUserInfo(feedBean.getCreatorId(), new RongMomentKit.UserInfoProvider.UserInfoCallback() {
                @Override
                public void getUserInfoCallback(UserInfo userInfo) {
                    // A null lookup result leaves the raw id on screen.
                    if (userInfo == null) {
                        return;
                    }
                    if (!userInfo.getUserId().equals(imgPortrait.getTag())) {
                        return;
                    }
                    imgPortrait.setImageURI(userInfo.getPortraitUri());
                    tvUserName.setText(userInfo.getName());
                }
            });
        }

        // showFeedContent runs next and shows the thumbnail again if the feed has media, so hiding
        // it here only holds for text-only feeds.
        tvComment.setVisibility(View.VISIBLE);
        tvComment.setText(R.string.rc_mention_me);
        tvComment.setTextColor(context.getResources().getColor(R.color.rcm_color_tv_history_comment));

        imgContent.setVisibility(View.GONE);
        imgPraise.setVisibility(View.GONE);
    }

    /**
     * 展示feed信息
     */
    private void showFeedContent() {
        // With no feed content, the comment text is forced visible and the praise icon hidden,
        // even for a praise row, and neither preview view is touched.
        FeedContentBean attachedContent = feedBean.getContentBean();
        if (attachedContent == null) {
            tvComment.setVisibility(View.VISIBLE);
            imgPraise.setVisibility(View.GONE);
            return;
        }

        doShowFeedContent(attachedContent);
    }

    /**
     * 展示话题缩略图或文字摘要
     */
    private void doShowFeedContent(FeedContentBean contentBean) {
        final List<MediaData> mediaList = contentBean.getMediaData();
        // Only the first media item's thumbnail is shown, however many items there are.
        if (mediaList != null && mediaList.size() > 0) {
            String thumbnailPath = mediaList.get(0).getThumbnail();
            imgContent.setVisibility(View.VISIBLE);
            imgContent.displayImage(thumbnailPath);
            tvContent.setVisibility(View.GONE);

        } else {
            imgContent.setVisibility(View.GONE);
            tvContent.setVisibility(View.VISIBLE);
            String text = contentBean.getText();
            // Long text is cut to its first 15 characters with no ellipsis; a 20-character text
            // shows characters 0 to 14, and text of 15 or fewer characters, or empty text, is set
            // unchanged.
            if (!TextUtils.isEmpty(text) && text.length() > 15) {
                tvContent.setText(contentBean.getText().substring(0, 15));
            } else {
                tvContent.setText(text);
            }
        }
    }

    /**
     * Placeholder for a comment row whose comment or feed is gone; it is reached only from
     * bindCommentMsg.
     */
    private void performCommentDelete() {
        tvComment.setVisibility(View.VISIBLE);
        // A null status, DELETED status or empty creator id counts as the whole feed being
        // deleted; otherwise the feed exists and only this comment is gone.
        if (feedBean.getFeedStatus() == null || feedBean.getFeedStatus() == FeedStatus.DELETED || TextUtils.isEmpty(feedBean.getCreatorId())) {
            tvComment.setText(R.string.rc_moment_feed_deleted);
        } else {
            tvComment.setText(tvComment.getContext().getResources().getString(R.string.rc_moment_feed_msg_deleted));
        }
        tvComment.setTextColor(context.getResources().getColor(R.color.rcm_color_tv_item_empty));
        imgPraise.setVisibility(View.GONE);
        // 评论用户头像和用户名
        String time = "";
        if (messageContent instanceof MomentsCommentMessage) {
            MomentsCommentMessage commentMessage = (MomentsCommentMessage) messageContent;
            imgPortrait.setTag(commentMessage.getFrom());
            UserInfo userInfo = RongMomentKit.getInstance().getUserInfoFromCache(commentMessage.getFrom());
            if (userInfo != null) {
                tvUserName.setText(userInfo.getName());
                imgPortrait.setImageURI(userInfo.getPortraitUri());
            } else {
                tvUserName.setText(commentMessage.getFrom());
                RongMomentKit.getInstance().getUserInfo(commentMessage.getFrom(), new RongMomentKit.UserInfoProvider.UserInfoCallback() {
                    @Override
                    public void getUserInfoCallback(UserInfo userInfo) {
                        if (!userInfo.getUserId().equals(imgPortrait.getTag())) {
                            return;
                        }
                        imgPortrait.setImageURI(userInfo.getPortraitUri());
                        tvUserName.setText(userInfo.getName());
                    }
                });
            }

            time = TimeUtils.getConversationFormatDate(commentMessage.getCreateTime(), tvTime.getContext());
        }

        tvTime.setText(time);
    }
}
