// Stand-in for the IM SDK's message: a content in a conversation, with the id, server id (UId), direction
// and times the store gives it.
package io.rong.imlib.model;

public class Message {
    private Conversation.ConversationType mConversationType;
    private String mTargetId;
    private MessageContent mContent;
    private int mMessageId;
    private String mUId;
    private MessageDirection mMessageDirection = MessageDirection.SEND;
    private long mSentTime;
    private long mReadTime;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.mTargetId = targetId;
        message.mConversationType = type;
        message.mContent = content;
        return message;
    }

    public Conversation.ConversationType getConversationType() {
        return mConversationType;
    }

    public String getTargetId() {
        return mTargetId;
    }

    public MessageContent getContent() {
        return mContent;
    }

    /** The id in the store; 0 until stored. */
    public int getMessageId() {
        return mMessageId;
    }

    public void setMessageId(int messageId) {
        mMessageId = messageId;
    }

    /** The server's id of the message; null until sent or received. */
    public String getUId() {
        return mUId;
    }

    public void setUId(String uId) {
        mUId = uId;
    }

    public MessageDirection getMessageDirection() {
        return mMessageDirection;
    }

    public void setMessageDirection(MessageDirection direction) {
        mMessageDirection = direction;
    }

    /** Server time of sending, in milliseconds. */
    public long getSentTime() {
        return mSentTime;
    }

    public void setSentTime(long sentTime) {
        mSentTime = sentTime;
    }

    /** Server time the user read the message; 0 while unread. */
    public long getReadTime() {
        return mReadTime;
    }

    public void setReadTime(long readTime) {
        mReadTime = readTime;
    }

    public enum MessageDirection {
        SEND, RECEIVE
    }
}
