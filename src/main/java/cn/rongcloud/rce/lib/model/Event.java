package cn.rongcloud.rce.lib.model;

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
}
