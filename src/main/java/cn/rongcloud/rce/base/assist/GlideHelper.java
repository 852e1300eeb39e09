package cn.rongcloud.rce.base.assist;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import cn.rongcloud.rce.base.GlideApp;

/**
 * Image loading shortcuts.
 */
public class GlideHelper {

    /**
     * Loads a URL, a local file path or a content URI.
     */
    public static void displayImage(Context context, ImageView imageView, String url) {
        GlideApp.with(context).load(url).into(imageView);
    }

    /**
     * Shows a drawable resource. It is set directly, since Glide does not decode every drawable
     * XML; any request still running on the view is cleared first.
     */
    public static void displayImage(Context context, ImageView imageView, @DrawableRes int resId) {
        GlideApp.with(context).clear(imageView);
        imageView.setImageResource(resId);
    }
}
