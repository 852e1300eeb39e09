/*
 * Immutable pair of a feed's text and media list; the list is kept as given, so the caller still
 * shares it.
 */
package io.rongcloud.moment.lib.model;

import java.util.List;

/** A feed's text and media. */
public class FeedContentBean {
    private final String mText;
    private final List<MediaData> mMediaData;

    public FeedContentBean(String text, List<MediaData> mediaData) {
        mText = text;
        mMediaData = mediaData;
    }

    public String getText() {
        return mText;
    }

    public List<MediaData> getMediaData() {
        return mMediaData;
    }
}
