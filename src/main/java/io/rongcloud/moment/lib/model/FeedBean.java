/*
 * Immutable holder of one feed: its creator id, whether it stands or was deleted, its text and
 * media, and its comments.
 */
package io.rongcloud.moment.lib.model;

import java.util.List;

/** One feed (moment) with its comments. */
public class FeedBean {
    private final String mCreatorId;
    private final FeedStatus mFeedStatus;
    private final FeedContentBean mContentBean;
    private final List<CommentBean> mComments;

    public FeedBean(String creatorId, FeedStatus feedStatus, FeedContentBean contentBean, List<CommentBean> comments) {
        mCreatorId = creatorId;
        mFeedStatus = feedStatus;
        mContentBean = contentBean;
        // The list is stored as passed, not copied, so later changes by the caller show through
        // getComments.
        mComments = comments;
    }

    public String getCreatorId() {
        return mCreatorId;
    }

    public FeedStatus getFeedStatus() {
        return mFeedStatus;
    }

    public FeedContentBean getContentBean() {
        return mContentBean;
    }

    public List<CommentBean> getComments() {
        return mComments;
    }
}
