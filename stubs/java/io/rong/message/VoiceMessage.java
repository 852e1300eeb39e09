// Stand-in for the IM SDK's voice message: its length in seconds.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "IM:Voice", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class VoiceMessage extends MessageContent {
    private int mDuration;

    /**
     * Only the length is kept here, with no audio file, while the SDK's voice message is made from
     * the recording's URI together with its length in seconds.
     */
    public VoiceMessage(int duration) {
        mDuration = duration;
    }

    public VoiceMessage(byte[] data) {
        mDuration = fromJson(data).optInt("duration");
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public byte[] encode() {
        return toJson("duration", mDuration);
    }
}
