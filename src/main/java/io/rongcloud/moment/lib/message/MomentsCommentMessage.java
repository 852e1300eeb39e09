package io.rongcloud.moment.lib.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Tells a user of a comment or like on a feed they take part in.
 */
@MessageTag(value = "Moment:Comment", flag = MessageTag.ISPERSISTED)
public class MomentsCommentMessage extends MessageContent {
    private final String mFrom;
    private final long mCommentId;
    private final String mReplyTo;
    private final long mCreateTime;

    /** replyTo: the user replied to, empty for a comment on the feed itself. */
    public MomentsCommentMessage(String from, long commentId, String replyTo, long createTime) {
        mFrom = from;
        mCommentId = commentId;
        mReplyTo = replyTo;
        mCreateTime = createTime;
    }

    public MomentsCommentMessage(byte[] data) {
        JSONObject json = fromJson(data);
        mFrom = json.optString("from");
        mCommentId = json.optLong("commentId");
        mReplyTo = json.optString("replyTo");
        mCreateTime = json.optLong("createTime");
    }

    @Override
    public byte[] encode() {
        return toJson("from", mFrom, "commentId", mCommentId, "replyTo", mReplyTo, "createTime", mCreateTime);
    }

    /** The commenting user. */
    public String getFrom() {
        return mFrom;
    }

    public long getCommentId() {
        return mCommentId;
    }

    public String getReplyTo() {
        return mReplyTo;
    }

    public long getCreateTime() {
        return mCreateTime;
    }
}
