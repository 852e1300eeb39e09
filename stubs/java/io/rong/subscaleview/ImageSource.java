// Stand-in for the IM kit's zoomable image view's image source: an image file by its URI.
package io.rong.subscaleview;

import android.net.Uri;

public final class ImageSource {
    private final Uri mUri;

    private ImageSource(Uri uri) {
        mUri = uri;
    }

    public static ImageSource uri(Uri uri) {
        return new ImageSource(uri);
    }

    Uri getUri() {
        return mUri;
    }
}
