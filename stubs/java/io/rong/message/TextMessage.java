// Stand-in for the IM SDK's text message.
package io.rong.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * Only the content field is encoded and decoded here, while the SDK's text message also carries an
 * extra field and the sender's user info.
 */
@MessageTag(value = "IM:Text", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class TextMessage extends MessageContent {
    private String mContent;

    private TextMessage() {
    }

    public TextMessage(byte[] data) {
        mContent = fromJson(data).optString("content");
    }

    public static TextMessage obtain(String content) {
        TextMessage message = new TextMessage();
        message.mContent = content;
        return message;
    }

    public String getContent() {
        return mContent;
    }

    @Override
    public byte[] encode() {
        return toJson("content", mContent);
    }
}
