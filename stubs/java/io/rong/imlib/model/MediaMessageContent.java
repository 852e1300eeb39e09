// Stand-in for the IM SDK's media message content: a media file's URL on the server and its local copy.
package io.rong.imlib.model;

import android.net.Uri;

import org.json.JSONObject;

public abstract class MediaMessageContent extends MessageContent {
    private Uri mLocalPath;
    private Uri mMediaUrl;

    public Uri getLocalPath() {
        return mLocalPath;
    }

    public void setLocalPath(Uri localPath) {
        mLocalPath = localPath;
    }

    public Uri getMediaUrl() {
        return mMediaUrl;
    }

    /** Reads the local path and the media URL of encoded data; gives the JSON for the rest. */
    protected JSONObject decodeMedia(byte[] data) {
        JSONObject json = fromJson(data);
        mLocalPath = uri(json, "localPath");
        mMediaUrl = uri(json, "mediaUrl");
        return json;
    }

    protected void setMediaUrl(Uri mediaUrl) {
        mMediaUrl = mediaUrl;
    }
}
