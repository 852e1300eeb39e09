/*
 * Carries no fields: its byte constructor ignores the payload, encode returns what the inherited
 * toJson() gives, and the tag stores it in history.
 */
package cn.rongcloud.rce.lib.message;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

/**
 * The notice that opens a secret chat.
 */
@MessageTag(value = "RCE:SecretChatPrompt", flag = MessageTag.ISPERSISTED)
public class SecretChatPromptMessage extends MessageContent {

    public SecretChatPromptMessage(byte[] data) {
    }

    @Override
    public byte[] encode() {
        return toJson();
    }
}
