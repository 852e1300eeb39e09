// Stand-in for the IM kit's zoomable image view, a renderer: a plain image view showing the bitmap or image
// file it is given (fitted to its width); it does not zoom.
package io.rong.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SubsamplingScaleImageView extends ImageView {

    public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        setAdjustViewBounds(true);
    }

    public void setImage(ImageSource source) {
        setImageBitmap(BitmapFactory.decodeFile(source.getUri().getPath()));
    }

    public void setBitmapFitX(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    /** The bitmap of the image whose file is fileUri (null: none saved). */
    public void setBitmapAndFileUri(Bitmap bitmap, Uri fileUri) {
        setImageBitmap(bitmap);
    }

    public void setZoomEnabled(boolean enabled) {
        // this plain view never zooms
    }
}
