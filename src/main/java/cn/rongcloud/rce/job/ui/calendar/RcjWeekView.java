/*
 * Draws one row of day cells for the calendar library's week strip, with the same look as the
 * month view: the number, a faint circle for today, a stronger one for the selected day, and a
 * scheme dot. Each hook gets only the cell's x. The row's top is 0, so the baseline and circle
 * centers come straight from mTextBaseLine and mItemHeight. Paints are set once in the
 * constructor, and mRadius is recomputed on every draw.
 */
package cn.rongcloud.rce.job.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

import io.rong.common.RLog;

import java.util.List;

public class RcjWeekView extends WeekView {

    private static final String TAG = RcjMonthView.class.getSimpleName();

    /**
     * Two fifths of the smaller cell side, rounded down.
     */
    private int mRadius;

    private Paint mTextPaint = new Paint();
    /**
     * Both circle paints use the same blue; the selected one has a higher alpha byte.
     */
    private Paint mCurDayBgPaint = new Paint();
    private Paint mSelDayBgPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();

    public RcjWeekView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xff7f8fa4);
        mTextPaint.setAntiAlias(true);

        mCurDayBgPaint.setColor(0x333a91f3);
        mCurDayBgPaint.setStyle(Paint.Style.FILL);
        mCurDayBgPaint.setAntiAlias(true);

        mSelDayBgPaint.setColor(0xb33a91f3);
        mSelDayBgPaint.setStyle(Paint.Style.FILL);
        mSelDayBgPaint.setAntiAlias(true);

        mSchemeBasicPaint.setAntiAlias(true);
        mSchemeBasicPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        isInRange(calendar);
        // Divides before multiplying, as integers: a 90x60 cell gives 60/5 = 12, times 2 = 24.
        mRadius =  Math.min(mItemWidth, mItemHeight) / 5*2;
        int cx = x + mItemWidth / 2;
        // Only one row, so the vertical center is half the cell height with no y offset.
        int cy = mItemHeight / 2;
        float baseLine = mTextBaseLine;
        canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSelectTextPaint);
        canvas.drawCircle(cx, cy,mRadius, mSelDayBgPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        RLog.d(TAG, "onDrawScheme ->" + calendar.getScheme());
        RLog.d(TAG, "onDrawScheme list ->" + calendar.getSchemes());
        // Draw a small dot below the day using the first scheme's color
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // Nothing is drawn for an empty list; otherwise only the first scheme colors the single
        // dot.
        if (schemes.size() > 0) {
            Calendar.Scheme scheme = schemes.get(0);
            mSchemeBasicPaint.setColor(scheme.getShcemeColor());
            // Dot is 2dp in radius, centered in the cell, an eighth of the cell height below the
            // baseline.
            canvas.drawCircle(x + mItemWidth / 2, mTextBaseLine + mItemHeight / 8, SizeUtils.dp2px(2), mSchemeBasicPaint);
        }
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        mRadius =  Math.min(mItemWidth, mItemHeight) / 5*2;
        int cx = x + mItemWidth / 2;
        float baseLine = mTextBaseLine;
        isInRange(calendar);
        // Selected beats scheme, which beats the plain day paint.
        if (isSelected){
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSelectTextPaint);
        }else if (hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSchemeTextPaint);
        } else{
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mCurDayTextPaint);
        }

        // The faint circle for today is drawn over the number, centered at half the row height.
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(x + mItemWidth / 2, mItemHeight / 2,mRadius, mCurDayBgPaint);
        }
    }




    private static int dipToPx(Context context, float dip) {
        // Rounds to nearest: 8dp at density 2.75 is 22.0, plus 0.5 gives 22.5, truncated to 22px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
