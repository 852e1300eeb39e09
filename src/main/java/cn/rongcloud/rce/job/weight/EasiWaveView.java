/*
 * Draws a static badge centered in the view: a white disc with a blurred blue glow around it, a
 * grey ring, a blue ring and a faint blue ring farther out. onMeasure records the size that onDraw
 * centers on, and nothing in the class triggers a redraw itself.
 */
package cn.rongcloud.rce.job.weight;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class EasiWaveView extends View {
    //中心白色背景园
    private int mWhiteRadius = SizeUtils.dp2px(28);
    private int mGreyStrokeWidth = SizeUtils.dp2px(4);
    private int mBlueStrokeWidth = SizeUtils.dp2px(6);
    private int mSubBlueStrokeWidth = SizeUtils.dp2px(2);

    /**
     * This is the glow's blur radius. At the 150dp default size the glow reaches 28 + 45 = 73dp
     * from center, just inside the 75dp half width.
     */
    private int mBgBlueRadius = SizeUtils.dp2px(45);

    private Paint mSolidCirclePaint;
    private Paint mHollowCirclePaint;
    private Paint mBgPaint;

    private BlurMaskFilter mBgBlurMaskFilter = null;

    private int mWidth = 0;
    private int mHeight = 0;

    public EasiWaveView(Context context) {
        super(context);
        init();
    }

    public EasiWaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasiWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //开启阴影效果准备工作
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mSolidCirclePaint = new Paint();
        mSolidCirclePaint.setColor(Color.WHITE);
        mSolidCirclePaint.setAntiAlias(true);
        mSolidCirclePaint.setDither(true);
        mSolidCirclePaint.setStyle(Paint.Style.FILL);

        mHollowCirclePaint = new Paint();
        mHollowCirclePaint.setAntiAlias(true);
        mHollowCirclePaint.setDither(true);
        mHollowCirclePaint.setStyle(Paint.Style.STROKE);


        mBgPaint = new Paint();
        mBgPaint.setColor(Color.parseColor("#3A91F3"));
        mBgPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        // An OUTER blur draws only the fuzz outside the shape, so the white disc stays visible
        // with the glow around it.
        mBgBlurMaskFilter = new BlurMaskFilter(mBgBlueRadius, BlurMaskFilter.Blur.OUTER);
        mBgPaint.setMaskFilter(mBgBlurMaskFilter);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWhiteRadius, mSolidCirclePaint);

        // Same center and radius as the white disc, so the glow starts exactly at its edge.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWhiteRadius, mBgPaint);

        // The one stroke paint is shared, so each ring sets its own color and width before
        // drawing.
        mHollowCirclePaint.setColor(Color.parseColor("#c8c8c8"));
        mHollowCirclePaint.setStrokeWidth(mGreyStrokeWidth);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWhiteRadius + SizeUtils.dp2px(2), mHollowCirclePaint);

        mHollowCirclePaint.setColor(Color.parseColor("#3A91F3"));
        mHollowCirclePaint.setStrokeWidth(mBlueStrokeWidth);
        // A 6dp stroke centered on 33dp covers 30 to 36dp. It overlaps the outer half of the grey
        // ring (28 to 32dp) drawn before it, leaving only 28 to 30dp of grey visible.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWhiteRadius + SizeUtils.dp2px(2) + SizeUtils.dp2px(3), mHollowCirclePaint);

        mHollowCirclePaint.setColor(Color.parseColor("#333A91F3"));
        mHollowCirclePaint.setStrokeWidth(mSubBlueStrokeWidth);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWhiteRadius + SizeUtils.dp2px(2) + SizeUtils.dp2px(3) + SizeUtils.dp2px(15), mHollowCirclePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the 150dp default at it, and UNSPECIFIED uses
     * 150dp, the same rule measureWidth applies.
     */
    private int measureHeight(int measureSpec) {
        int result = 0;
        int height = SizeUtils.dp2px(150);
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
        int width = SizeUtils.dp2px(150);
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
