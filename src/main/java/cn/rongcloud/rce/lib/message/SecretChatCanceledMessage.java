/*
 * Carries no fields: its byte constructor ignores the payload, encode returns what the inherited
 * toJson() gives, and the tag stores it in history.
 */
package cn.rongcloud.rce.lib.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The notice that a secret chat was cancelled.
 */
@MessageTag(value = "RCE:SecretChatCanceled", flag = MessageTag.ISPERSISTED)
public class SecretChatCanceledMessage extends MessageContent {

    public SecretChatCanceledMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return toJson();
    }
}
