// Stand-in for the IM SDK's location message (only its type is used).
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "IM:Location", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class LocationMessage extends MessageContent {

    public LocationMessage() {
    }

    public LocationMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return toJson();
    }
}
