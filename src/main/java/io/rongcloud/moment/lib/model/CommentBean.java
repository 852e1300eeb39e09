/*
 * Immutable record of one reaction to a feed: its id, its kind, the two user ids, its text and its
 * creation time, all fixed by the constructor and only read afterwards.
 */
package io.rongcloud.moment.lib.model;

/** One comment or like on a feed; replyToId is empty unless it answers another user. */
public class CommentBean {
    private final long mCommentId;
    private final CommentType mCommentType;
    private final String mReplyFromId;
    private final String mReplyToId;
    private final String mCommentContent;
    private final long mCreateTime;

    /**
     * No argument is checked here, so a null id, type or content reaches the getters unchanged.
     */
    public CommentBean(long commentId, CommentType commentType, String replyFromId, String replyToId,
                       String commentContent, long createTime) {
        mCommentId = commentId;
        mCommentType = commentType;
        mReplyFromId = replyFromId;
        mReplyToId = replyToId;
        mCommentContent = commentContent;
        mCreateTime = createTime;
    }

    public long getCommentId() {
        return mCommentId;
    }

    /**
     * COMMENT or PRAISE, as passed in, or null if the caller gave none.
     */
    public CommentType getCommentType() {
        return mCommentType;
    }

    public String getReplyFromId() {
        return mReplyFromId;
    }

    public String getReplyToId() {
        return mReplyToId;
    }

    public String getCommentContent() {
        return mCommentContent;
    }

    public long getCreateTime() {
        return mCreateTime;
    }
}
