package io.rongcloud.moment.lib.model;

/** A picture or video of a feed; its thumbnail is a URL or a local path. */
public class MediaData {
    private final String mThumbnail;

    public MediaData(String thumbnail) {
        mThumbnail = thumbnail;
    }

    public String getThumbnail() {
        return mThumbnail;
    }
}
