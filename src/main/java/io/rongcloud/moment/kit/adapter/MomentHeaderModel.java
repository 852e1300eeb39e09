package io.rongcloud.moment.kit.adapter;

/** The header of a moments page: its cover image (URL or path), null for the default cover. */
public class MomentHeaderModel {
    private final String mCoverUrl;

    public MomentHeaderModel(String coverUrl) {
        mCoverUrl = coverUrl;
    }

    public String getCoverUrl() {
        return mCoverUrl;
    }
}
