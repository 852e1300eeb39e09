package io.rongcloud.moment.kit.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomViewTarget;
import com.bumptech.glide.request.transition.Transition;

import io.rongcloud.moment.kit.adapter.MomentHeaderModel;

/**
 * An ImageView that loads URLs and local paths through Glide. Glide keeps its request under its own tag id,
 * so callers may use the view's plain tag.
 */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayImage(String url) {
        Glide.with(getContext()).load(url).into(new ImageTarget(this));
    }

    /** Loads through Glide too: ImageView itself reads no http URI, and reads files on the main thread. */
    @Override
    public void setImageURI(Uri uri) {
        displayImage(uri == null ? null : uri.toString());
    }

    /** Shows the model's cover, or the default drawable when it has none or it fails to load. */
    public void displayCoverImage(MomentHeaderModel model, @DrawableRes int defaultRes) {
        Glide.with(getContext()).load(model.getCoverUrl()).apply(RequestOptions.errorOf(defaultRes)).into(new ImageTarget(this));
    }

    private static class ImageTarget extends CustomViewTarget<ImageView, Drawable> {
        ImageTarget(ImageView view) {
            super(view);
        }

        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            view.setImageDrawable(resource);
        }

        @Override
        public void onLoadFailed(Drawable errorDrawable) {
            view.setImageDrawable(errorDrawable);
        }

        @Override
        protected void onResourceCleared(Drawable placeholder) {
            view.setImageDrawable(placeholder);
        }
    }
}
