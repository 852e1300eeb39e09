package cn.rongcloud.rce.lib.model;

import io.rong.imlib.model.Message;

/**
 * Events the library posts on the event bus.
 */
public class Event {

    /** One sync stage of a login has ended. */
    public static class SyncCompleteEvent {
        private final boolean mSuccess;

        public SyncCompleteEvent(boolean success) {
            mSuccess = success;
        }

        public boolean getSuccessStatus() {
            return mSuccess;
        }
    }

    /** The user's call log has changed. */
    public static class CallLogUpdateEvent {
    }

    /** A message has changed, e.g. it got its read time. */
    public static class UpdateMessageEvent {
        private final Message mMessage;

        public UpdateMessageEvent(Message message) {
            mMessage = message;
        }

        public Message getMessage() {
            return mMessage;
        }
    }

    /** A secret chat's burn-after-reading time has changed. */
    public static class UpdateSelfDestructTimeEvent {
    }
}
