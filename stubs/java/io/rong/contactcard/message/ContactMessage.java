// Stand-in for the IM SDK's contact card message (only its type is used).
package io.rong.contactcard.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

@MessageTag(value = "IM:Contact", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ContactMessage extends MessageContent {

    public ContactMessage() {
    }

    public ContactMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return toJson();
    }
}
