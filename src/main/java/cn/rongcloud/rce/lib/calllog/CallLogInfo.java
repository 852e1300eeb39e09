package cn.rongcloud.rce.lib.calllog;

import com.google.gson.annotations.SerializedName;

import cn.rongcloud.rce.lib.model.StaffInfo;

/**
 * One call of the user's call log: with whom, when, and whether it went out or came in.
 */
public class CallLogInfo {
    @SerializedName("peer_id")
    private String mPeerId;
    @SerializedName("outgoing")
    private boolean mOutgoing;
    @SerializedName("start_time")
    private long mStartTime;
    private transient StaffInfo mPeer;

    public String getPeerId() {
        return mPeerId;
    }

    /** The staff entry of the other side. */
    public StaffInfo getPeer() {
        return mPeer;
    }

    public void setPeer(StaffInfo peer) {
        mPeer = peer;
    }

    public boolean isOutgoing() {
        return mOutgoing;
    }

    /** Milliseconds since the epoch. */
    public long getStartTime() {
        return mStartTime;
    }
}
