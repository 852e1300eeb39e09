package cn.rongcloud.rce.base.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * A small toggle switch: a rounded track (blue when checked, grey when not) with a white thumb on
 * the right or left. A click toggles it and fires the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF3A91F3;
    private static final int COLOR_OFF = 0xFFBDBDBD;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    private final float mDensity;

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
        setClickable(true);
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        // The look depends only on the checked state, which no drawable tracks here
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize((int) (44 * mDensity), widthMeasureSpec),
                resolveSize((int) (24 * mDensity), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        mPaint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
        mRect.set(0, 0, w, h);
        canvas.drawRoundRect(mRect, h / 2, h / 2, mPaint);
        float inset = 2 * mDensity;
        float thumb = h - 2 * inset;
        float left = isChecked() ? w - inset - thumb : inset;
        mPaint.setColor(0xFFFFFFFF);
        mRect.set(left, inset, left + thumb, inset + thumb);
        canvas.drawRoundRect(mRect, thumb / 2, thumb / 2, mPaint);
    }
}
