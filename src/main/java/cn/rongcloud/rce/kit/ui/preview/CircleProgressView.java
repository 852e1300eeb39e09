/*
 * Draws progress as a ring: a faint full circle, then a white arc from the top covering progress
 * over max.
 */
package cn.rongcloud.rce.kit.ui.preview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Download progress (0..max, max 100 unless set) drawn as a ring that fills clockwise from the top.
 */
public class CircleProgressView extends ProgressBar {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public CircleProgressView(Context context, AttributeSet attrs) {
        // The horizontal style makes the bar determinate, so progress and max apply.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side and the oval is inset by it; a 100px square
        // gives a 10px stroke on an 80px oval.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(0x55FFFFFF);
        canvas.drawOval(mOval, mPaint);
        mPaint.setColor(Color.WHITE);
        // Sweeps 360 × progress / max degrees from -90, the top; progress 25 of 100 sweeps 90
        // degrees.
        canvas.drawArc(mOval, -90, 360f * getProgress() / getMax(), false, mPaint);
    }
}
