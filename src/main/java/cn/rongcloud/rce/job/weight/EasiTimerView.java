/*
 * Draws an analog clock from the device's current time: two translucent background discs, hour,
 * minute and second hands rotated about the center, a center dot, and a ring drawn clockwise from
 * 12 o'clock that grows 6 degrees per second. Each onDraw reads Calendar afresh and schedules
 * another redraw one second later, so the face keeps ticking with no outside calls. onMeasure
 * fixes the size and derives the radius and hand tail length that onDraw depends on.
 */
package cn.rongcloud.rce.job.weight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.SizeUtils;

import java.util.Calendar;

public class EasiTimerView extends View {
    //控件宽高
    private int mWidth, mHeight;
    //表盘环的宽度
    private float mCircleWidth;
    //文字大小
    private float mTextSize;
    //表盘内部的padding
    private float mPadding;
    //表盘半径
    private float mRadius;
    //指针圆角半径
    private float mPointRadius;
    //指针越过中心的尾端长度
    private float mPointEndLength;
    //各个指针的颜色
    private int mHourPointColor, mMinutePointColor, mSecondPointColor;
    //表盘颜色
    private int mCircleColor;
    //小时指针宽度、分钟指针宽度、秒针宽度
    private float mHourPointWidth, mMinutePointWidth, mSecondPointWidth;
    //画笔
    private Paint mPaint, mBgPaint, mCirclePaint;
    //表盘内部背景色
    private int mBgInnerColor;
    //表盘背景色
    private int mBgOuterColor;

    public EasiTimerView(Context context) {
        super(context);
        init();
    }

    public EasiTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EasiTimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        //表盘内部的padding
        mPadding = SizeUtils.dp2px(12.0f);
        mPointRadius = SizeUtils.dp2px(3.0f);
        mHourPointColor = Color.parseColor("#3A91F3");
        mMinutePointColor = Color.parseColor("#3A91F3");
        mSecondPointColor = Color.parseColor("#FAFAFA");
        mCircleColor = Color.parseColor("#FAFAFA");
        mBgInnerColor = Color.parseColor("#80757575");
        mBgOuterColor = Color.parseColor("#80D7D6D6");

        mHourPointWidth = SizeUtils.dp2px(2.0f);
        mMinutePointWidth = SizeUtils.dp2px(2.0f);
        mSecondPointWidth = SizeUtils.dp2px(2.0f);
        mCircleWidth = SizeUtils.dp2px(6.0f);

        //初始化指针画笔
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);

        //初始化表盘内部背景画笔
        mBgPaint = new Paint();
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setAntiAlias(true);
        mBgPaint.setDither(true);

        //初始化表盘画笔
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setDither(true);
        mCirclePaint.setStyle(Paint.Style.STROKE);
        mCirclePaint.setStrokeWidth(mCircleWidth);
        mCirclePaint.setColor(mCircleColor);
        mCirclePaint.setStrokeJoin(Paint.Join.ROUND);
        mCirclePaint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画背景颜色
        mBgPaint.setColor(mBgInnerColor);
        // The inner disc (a fifth of the width) is drawn first and the half-width outer disc over
        // it. Both colors are half transparent, so the darker inner tone still shows at the
        // center.
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 5, mBgPaint);
        mBgPaint.setColor(mBgOuterColor);
        canvas.drawCircle(mWidth / 2, mHeight / 2, mWidth / 2, mBgPaint);
        //获取时间
        Calendar calendar = Calendar.getInstance();
        //获取当前的小时
        int hour = calendar.get(Calendar.HOUR);
        //获取当前的分钟
        int minute = calendar.get(Calendar.MINUTE);
        //获取当前的秒
        int second = calendar.get(Calendar.SECOND);
        //通过时间计算出各项指针的旋转角度
        float minuteAngle = 360f * (minute + second / 60f) / 60;
        // The second angle moves in whole 6-degree steps by integer math; for example, 45 s gives
        // 270. The minute angle above adds the seconds fraction; for example, 30 min 15 s gives
        // 360 * 30.25 / 60 = 181.5.
        int secondAngle = 360 * second / 60;
        //保存画布状态
        canvas.save();
        //绘制小时指针
        canvas.rotate(360f * (hour + minute / 60f) / 12, mWidth / 2, mWidth / 2);
        // Each hand is a thin rect pointing straight up from the center, with a tail of
        // mPointEndLength below it, rotated into place. The hour angle also moves with the
        // minutes; for example, 3:30 gives 360 * 3.5 / 12 = 105 degrees, with Calendar.HOUR in 0
        // to 11. Pivot and rect use mWidth / 2 for both axes, which is the center because
        // onMeasure makes the view square.
        RectF hourRect = new RectF(
                mWidth / 2 - mHourPointWidth / 2,
                mWidth / 2 - mRadius * 3f / 5,
                mWidth / 2 + mHourPointWidth / 2,
                mWidth / 2 + mPointEndLength);
        mPaint.setColor(mHourPointColor);
        // STROKE set here stays in force for the minute and second hands. It is set again on every
        // frame because the paint ends the previous frame in FILL.
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mHourPointWidth);
        canvas.drawRoundRect(hourRect, mPointRadius, mPointRadius, mPaint);
        //恢复画布状态
        canvas.restore();

        //保存画布状态
        canvas.save();
        //绘制分钟指针
        canvas.rotate(minuteAngle, mWidth / 2, mWidth / 2);
        RectF minuteRect = new RectF(
                mWidth / 2 - mMinutePointWidth / 2,
                mWidth / 2 - mRadius * 3.5f / 5,
                mWidth / 2 + mMinutePointWidth / 2,
                mWidth / 2 + mPointEndLength);
        mPaint.setColor(mMinutePointColor);
        mPaint.setStrokeWidth(mMinutePointWidth);
        canvas.drawRoundRect(minuteRect, mPointRadius, mPointRadius, mPaint);
        //恢复画布状态
        canvas.restore();

        //保存画布状态
        canvas.save();
        //绘制秒针及其顶端圆点
        canvas.rotate(secondAngle, mWidth / 2, mWidth / 2);
        RectF secondRect = new RectF(
                mWidth / 2 - mSecondPointWidth / 2,
                mWidth / 2 - mRadius + SizeUtils.dp2px(10.0f),
                mWidth / 2 + mSecondPointWidth / 2,
                mWidth / 2 + mPointEndLength);
        mPaint.setStrokeWidth(mSecondPointWidth);
        mPaint.setColor(mSecondPointColor);
        canvas.drawRoundRect(secondRect, mPointRadius, mPointRadius, mPaint);
        // FILL from here on draws the solid 6dp-radius dot at the second hand's tip and, after
        // restore, the 8dp center dot, both in the second-hand color.
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(secondRect.left + mSecondPointWidth / 2,
                secondRect.top + mSecondPointWidth / 2, mSecondPointWidth * 3, mPaint);
        //恢复画布状态
        canvas.restore();

        //绘制中心圆点
        canvas.drawCircle(mWidth / 2, mWidth / 2, mSecondPointWidth * 4, mPaint);

        //绘画环
        canvas.drawArc(new RectF(
                        mCircleWidth + mPadding,
                        mCircleWidth + mPadding,
                        mWidth - mCircleWidth - mPadding,
                        mHeight - mCircleWidth - mPadding),
                -90, secondAngle, false, mCirclePaint);
        //延时每隔1000毫秒重新绘制
        postInvalidateDelayed(1000);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored and the view is always a 175dp square. The radius is
        // (175dp - 12dp) / 2 = 81.5dp, and the tail is mRadius / 6, about 13.6dp.
        mWidth = mHeight = SizeUtils.dp2px(175);
        //设置表盘半径
        mRadius = (Math.min(mWidth, mHeight) - mPadding) / 2;
        //指针尾端长度
        mPointEndLength = mRadius / 6;
        setMeasuredDimension(mWidth, mHeight);
    }
}
