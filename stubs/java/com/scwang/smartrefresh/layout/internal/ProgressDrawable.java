// Stand-in for the refresh layout library's spinner: an arc that turns while started.
package com.scwang.smartrefresh.layout.internal;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class ProgressDrawable extends Drawable implements Animatable {
    private static final long TURN_MILLIS = 1000;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mArcBounds = new RectF();
    private long mStartTime;
    private boolean mRunning;

    public ProgressDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setColor(0xff999999);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        float stroke = Math.max(1f, Math.min(bounds.width(), bounds.height()) / 8f);
        mPaint.setStrokeWidth(stroke);
        mArcBounds.set(bounds);
        mArcBounds.inset(stroke / 2, stroke / 2);
        float angle = 0;
        if (mRunning) {
            long elapsed = SystemClock.uptimeMillis() - mStartTime;
            angle = 360f * (elapsed % TURN_MILLIS) / TURN_MILLIS;
        }
        // This stub draws one grey arc of 270° that turns smoothly once a second, while the
        // library's spinner draws twelve spokes of rising opacity that it turns in steps of 30°.
        canvas.drawArc(mArcBounds, angle, 270, false, mPaint);
        if (mRunning) {
            // Asks for the next frame while turning.
            invalidateSelf();
        }
    }

    @Override
    public void start() {
        if (!mRunning) {
            mRunning = true;
            mStartTime = SystemClock.uptimeMillis();
            invalidateSelf();
        }
    }

    @Override
    public void stop() {
        mRunning = false;
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return mRunning;
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
