/*
 * Draws a gauge over the top half of a circle. A grey track is covered by an orange arc that grows
 * clockwise from the left end and a blue arc that grows counter-clockwise from the right end, with
 * two dots and two fixed text labels near the center. onMeasure stores the size and the dot rows.
 * onSizeChanged then starts two animators that turn the progress fractions into whole-degree
 * sweeps, and each frame calls postInvalidate so onDraw repaints.
 */
package cn.rongcloud.rce.job.weight;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

/**
 * 半圆进度条
 */
public class EasiHalfCircleView extends View {

    //控件尺寸
    private int mWidth;
    private int mHeight;
    private float mRadius;

    //环形宽度 12dp
    private int mCircleWidth;
    //环形内边距
    private float mPadding;

    //圆点Y坐标
    private float mNormalTextY;
    private float mAbNormalTextY;

    //各部分进度
    private float mNormalProgress = 0.85f;
    private float mAbNormalProgress = 0.15f;

    /**
     * The sweep in whole degrees is written by the animators and read by onDraw, and it stays 0
     * until the first size change.
     */
    private int mNormalAngle = 0;
    private int mAbNormalAngle = 0;

    private Paint mOrangeTextPaint;
    private Paint mBlueTextPaint;
    private Paint mGreyPaint;
    private Paint mOrangePaint;
    private Paint mBluePaint;

    public EasiHalfCircleView(Context context) {
        super(context);
        init();
    }

    public EasiHalfCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasiHalfCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public float getNormalProgress() {
        return mNormalProgress;
    }

    public void setNormalProgress(float normalProgress) {
        this.mNormalProgress = normalProgress;
    }

    public float getAbNormalProgress() {
        return mAbNormalProgress;
    }

    public void setAbNormalProgress(float abNormalProgress) {
        this.mAbNormalProgress = abNormalProgress;
    }


    public void init() {
        // Stroke width and padding are both 12dp, so each arc's oval is inset 24dp on every side.
        // The three arc paints differ only in color.
        mCircleWidth = SizeUtils.dp2px(12);
        mPadding = SizeUtils.dp2px(12);

        mOrangeTextPaint = new Paint();
        mOrangeTextPaint.setStyle(Paint.Style.FILL);
        mOrangeTextPaint.setColor(Color.parseColor("#FEA733"));
        mOrangeTextPaint.setAntiAlias(true);
        mOrangeTextPaint.setTextSize(SizeUtils.sp2px(14));
        mOrangeTextPaint.setTextAlign(Paint.Align.LEFT);


        mBlueTextPaint = new Paint();
        mBlueTextPaint.setStyle(Paint.Style.FILL);
        mBlueTextPaint.setColor(Color.parseColor("#3A91F3"));
        mBlueTextPaint.setAntiAlias(true);
        mBlueTextPaint.setTextSize(SizeUtils.sp2px(14));
        mBlueTextPaint.setTextAlign(Paint.Align.LEFT);


        mGreyPaint = new Paint();
        mGreyPaint.setAntiAlias(true);
        mGreyPaint.setDither(true);
        mGreyPaint.setStyle(Paint.Style.STROKE);
        mGreyPaint.setStrokeWidth(mCircleWidth);
        mGreyPaint.setColor(Color.parseColor("#c8c8c8"));
        mGreyPaint.setStrokeJoin(Paint.Join.ROUND);
        mGreyPaint.setStrokeCap(Paint.Cap.ROUND);

        mOrangePaint = new Paint();
        mOrangePaint.setAntiAlias(true);
        mOrangePaint.setDither(true);
        mOrangePaint.setStyle(Paint.Style.STROKE);
        mOrangePaint.setStrokeWidth(mCircleWidth);
        mOrangePaint.setColor(Color.parseColor("#FEA733"));
        mOrangePaint.setStrokeJoin(Paint.Join.ROUND);
        mOrangePaint.setStrokeCap(Paint.Cap.ROUND);

        mBluePaint = new Paint();
        mBluePaint.setAntiAlias(true);
        mBluePaint.setDither(true);
        mBluePaint.setStyle(Paint.Style.STROKE);
        mBluePaint.setStrokeWidth(mCircleWidth);
        mBluePaint.setColor(Color.parseColor("#3A91F3"));
        mBluePaint.setStrokeJoin(Paint.Join.ROUND);
        mBluePaint.setStrokeCap(Paint.Cap.ROUND);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Start angle 180 is the left end and a positive sweep runs clockwise, so this sweep over
        // the top is the full track. At the 180dp default size the oval spans 24dp to 156dp.
        canvas.drawArc(new RectF(mCircleWidth + mPadding,
                        mCircleWidth + mPadding,
                        mWidth - mCircleWidth - mPadding,
                        mHeight - mCircleWidth - mPadding), 180, 180
                , false, mGreyPaint);

        canvas.drawArc(new RectF(mCircleWidth + mPadding,
                        mCircleWidth + mPadding,
                        mWidth - mCircleWidth - mPadding,
                        mHeight - mCircleWidth - mPadding), 180, mNormalAngle
                , false, mOrangePaint);

        // The arc starts at 0, the right end. The negative mAbNormalAngle makes it sweep up toward
        // the orange arc, and because blue is drawn later it lies on top where the round caps
        // touch.
        canvas.drawArc(new RectF(mCircleWidth + mPadding,
                        mCircleWidth + mPadding,
                        mWidth - mCircleWidth - mPadding,
                        mHeight - mCircleWidth - mPadding), 0, mAbNormalAngle
                , false, mBluePaint);

        // Dots sit 28dp left of center with a 5px radius. Labels start 22dp left of center, so
        // text is 6dp right of the dot column, on rows set in onMeasure 22dp apart.
        canvas.drawCircle(mWidth / 2 - SizeUtils.dp2px(28), mNormalTextY, 5, mOrangeTextPaint);
        canvas.drawCircle(mWidth / 2 - SizeUtils.dp2px(28), mAbNormalTextY, 5, mBlueTextPaint);

        //获取画笔的度量信息
        Paint.FontMetrics fontMetrics = mOrangeTextPaint.getFontMetrics();
        // The baseline centers a line of text on mHeight / 2. Both baselines use the orange
        // paint's metrics, which equal the blue paint's since both are 14sp.
        float abNormalBaseline = mHeight / 2 - fontMetrics.descent + (fontMetrics.bottom - fontMetrics.top) / 2;

        Paint.FontMetrics normalFontMetrics = mOrangeTextPaint.getFontMetrics();
        float normalBaseline = mHeight / 2 - normalFontMetrics.descent + (normalFontMetrics.bottom - normalFontMetrics.top) / 2;

        // This label sits 22dp plus the padding above the centered baseline, the same 22dp that
        // separates the two dot rows.
        canvas.drawText("异常2人", mWidth / 2 - SizeUtils.dp2px(22), abNormalBaseline - SizeUtils.dp2px(22) - mPadding, mOrangeTextPaint);

        canvas.drawText("正常14人", mWidth / 2 - SizeUtils.dp2px(22), normalBaseline - mPadding, mBlueTextPaint);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Every size change starts two fresh animators from 0, so the arcs replay. mWidth and
        // mHeight were already set by onMeasure.
        startLeftAnimation();
        startRightAnimation();
    }

    private void startLeftAnimation() {
        // The name "progress" labels the PropertyValuesHolder, which is why the listener can read
        // each frame with getAnimatedValue("progress"). No duration is set, so the default
        // applies.
        ObjectAnimator propertyAnim = ObjectAnimator.ofFloat(this, "progress", new float[]{0f, mNormalProgress});
        propertyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue("progress");
                Log.d("EasiHalfCircleView", "progress ->" + progress);
                // The value is truncated to whole degrees; for example, a frame value of 0.5 gives
                // 90.
                mNormalAngle = (int) (180 * progress);
                postInvalidate();
            }
        });
        propertyAnim.start();
    }

    private void startRightAnimation() {
        ObjectAnimator propertyAnim = ObjectAnimator.ofFloat(this, "progress", new float[]{0f, mAbNormalProgress});
        propertyAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float progress = (float) animation.getAnimatedValue("progress");
                Log.d("EasiHalfCircleView", "progress ->" + progress);
                // The sweep is negated so drawArc runs counter-clockwise; for example, 0.15 gives
                // -27.
                mAbNormalAngle = -(int) (180 * progress);
                postInvalidate();
            }
        });
        propertyAnim.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        // The lower dot row is 12dp above center, and the upper row below is a further 22dp up.
        mNormalTextY = mHeight / 2 - mPadding;
        mAbNormalTextY = mHeight / 2 - mPadding - SizeUtils.dp2px(22);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY uses the given size, AT_MOST caps the 180dp default at it, and UNSPECIFIED uses
     * 180dp. For example, wrap_content in a 120dp parent gives 120dp. measureWidth applies the
     * same rule.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int height = SizeUtils.dp2px(180);
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specModel) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(height, specSize);
                break;
            default:
                result = height;
        }

        return result;
    }

    private int measureWidth(int measureSpec) {
        int result = 0;
        int width = SizeUtils.dp2px(180);
        int specModel = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specModel) {
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(width, specSize);
                break;
            default:
                result = width;
        }

        return result;
    }

}
