package cn.rongcloud.rce.job.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

public class EasiLinePointView extends View {
    private Paint mPaint;
    private int mWidth = 0;
    private int mHeight = 0;

    public EasiLinePointView(Context context) {
        super(context);
        init();
    }

    public EasiLinePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasiLinePointView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeWidth(SizeUtils.dp2px(1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line spans 50dp either side of center, so at the 100dp default width it reaches both
        // edges, and a narrower view clips its ends.
        canvas.drawLine(mWidth / 2 - SizeUtils.dp2px(50), mHeight / 2, mWidth / 2 + SizeUtils.dp2px(50), mHeight / 2, mPaint);
        canvas.drawCircle(mWidth / 2, mHeight / 2, SizeUtils.dp2px(2), mPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = measureWidth(widthMeasureSpec);
        mHeight = measureHeight(heightMeasureSpec);
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    /**
     * EXACTLY takes the given size, AT_MOST caps the 150dp default height at it, and UNSPECIFIED
     * uses 150dp.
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
        // Same rule as measureHeight, with a 100dp default width.
        int width = SizeUtils.dp2px(100);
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
