/*
 * Draws a bar whose filled width is the stored progress taken as a share of 100 of the view's
 * width, in the primary color. Each setProgress redraws the bar.
 */
package cn.rongcloud.rce.kit.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.rongcloud.rce.kit.R;

/**
 * A flat progress bar from 0 to 100: the filled part over the view's own background.
 */
public class LoadingProgressView extends View {
    private final Paint mPaint = new Paint();
    private int mProgress;

    public LoadingProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.base_color_primary));
    }

    public void setProgress(int progress) {
        // No range check is made; 0 draws an empty bar.
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The width times progress is an int product divided as a float. Example: a width of 250
        // at progress 33 gives 8250 / 100f = 82.5 pixels filled.
        canvas.drawRect(0, 0, getWidth() * mProgress / 100f, getHeight(), mPaint);
    }
}
