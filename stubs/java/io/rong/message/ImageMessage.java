// Stand-in for the IM SDK's image message: a thumbnail, the image on the server (remote URI) and its
// local copy (local URI).
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MediaMessageContent;

@MessageTag(value = "IM:Image", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class ImageMessage extends MediaMessageContent {
    private Uri mThumUri;

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        mThumUri = uri(decodeMedia(data), "thumb");
    }

    public static ImageMessage obtain(Uri thumUri, Uri remoteUri) {
        ImageMessage message = new ImageMessage();
        message.mThumUri = thumUri;
        message.setMediaUrl(remoteUri);
        return message;
    }

    public Uri getThumUri() {
        return mThumUri;
    }

    public Uri getLocalUri() {
        return getLocalPath();
    }

    public Uri getRemoteUri() {
        return getMediaUrl();
    }

    @Override
    public byte[] encode() {
        return toJson("localPath", getLocalPath(), "mediaUrl", getMediaUrl(), "thumb", mThumUri);
    }
}
