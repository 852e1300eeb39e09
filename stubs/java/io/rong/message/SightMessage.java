// Stand-in for the IM SDK's short video ("sight") message: a thumbnail, the video on the server, its
// local copy once downloaded, and its length in seconds.
package io.rong.message;

import android.net.Uri;

import org.json.JSONObject;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "IM:Sight", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class SightMessage extends MediaMessageContent {
    private Uri mThumbUri;
    private int mDuration;

    private SightMessage() {
    }

    public SightMessage(byte[] data) {
        JSONObject json = decodeMedia(data);
        mThumbUri = uri(json, "thumb");
        mDuration = json.optInt("duration");
    }

    public static SightMessage obtain(Uri thumbUri, Uri mediaUrl, int duration) {
        SightMessage message = new SightMessage();
        message.mThumbUri = thumbUri;
        message.setMediaUrl(mediaUrl);
        message.mDuration = duration;
        return message;
    }

    public Uri getThumbUri() {
        return mThumbUri;
    }

    public int getDuration() {
        return mDuration;
    }

    @Override
    public byte[] encode() {
        return toJson("localPath", getLocalPath(), "mediaUrl", getMediaUrl(), "thumb", mThumbUri,
                "duration", mDuration);
    }
}
