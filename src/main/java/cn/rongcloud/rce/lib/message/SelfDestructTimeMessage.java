package cn.rongcloud.rce.lib.message;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Tells the other side of a secret chat the burn-after-reading time (seconds) its sender set. A command: not
 * stored in the history.
 */
@MessageTag(value = "RCE:SelfDestructTime", flag = MessageTag.NONE)
public class SelfDestructTimeMessage extends MessageContent {
    private long mSelfDestructTime;
    private String mUserId;

    private SelfDestructTimeMessage() {
    }

    public SelfDestructTimeMessage(byte[] data) {
        JSONObject json = fromJson(data);
        mSelfDestructTime = json.optLong("time");
        mUserId = json.optString("user_id");
    }

    public static SelfDestructTimeMessage obtain(long selfDestructTime, String userId) {
        SelfDestructTimeMessage message = new SelfDestructTimeMessage();
        message.mSelfDestructTime = selfDestructTime;
        message.mUserId = userId;
        return message;
    }

    public long getSelfDestructTime() {
        return mSelfDestructTime;
    }

    @Override
    public byte[] encode() {
        return toJson("time", mSelfDestructTime, "user_id", mUserId);
    }
}
