package io.rongcloud.moment.lib.model;

import io.rong.imlib.model.Message;

/** One reminder row: the comment or mention message with its feed. */
public class HistoryMsgData {
    private final Message mMessage;
    private final FeedBean mFeedBean;

    public HistoryMsgData(Message message, FeedBean feedBean) {
        mMessage = message;
        mFeedBean = feedBean;
    }

    public Message getMessage() {
        return mMessage;
    }

    public FeedBean getFeedBean() {
        return mFeedBean;
    }
}
