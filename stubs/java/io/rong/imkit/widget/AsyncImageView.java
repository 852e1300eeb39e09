// Stand-in for the IM kit's portrait view: a plain image view that shows the given default portrait.
package io.rong.imkit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAvatar(String userId, String name, int defaultResId) {
        setImageResource(defaultResId);
    }
}
