// Stand-in for the IM SDK's conversation: its type, pinned ("top") and notification status.
package io.rong.imlib.model;

/**
 * Only the type, a pinned flag and a notification status (NOTIFY by default) are kept; the SDK's
 * conversation carries more, such as its target id.
 */
public class Conversation {
    private final ConversationType mConversationType;
    private boolean mTop;
    private ConversationNotificationStatus mNotificationStatus = ConversationNotificationStatus.NOTIFY;

    public Conversation(ConversationType type) {
        mConversationType = type;
    }

    public ConversationType getConversationType() {
        return mConversationType;
    }

    public boolean isTop() {
        return mTop;
    }

    public void setTop(boolean top) {
        mTop = top;
    }

    public ConversationNotificationStatus getNotificationStatus() {
        return mNotificationStatus;
    }

    public void setNotificationStatus(ConversationNotificationStatus status) {
        mNotificationStatus = status;
    }

    public enum ConversationType {
        NONE(0), PRIVATE(1), ENCRYPTED(2);

        private final int mValue;

        ConversationType(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        /** The type with this value; NONE for an unknown one. */
        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.mValue == value) {
                    return type;
                }
            }
            return NONE;
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}
