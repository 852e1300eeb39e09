/*
 * Draws the day cells of the calendar library's month grid: the number in a paint chosen by
 * selection and scheme state, a faint filled circle behind today, a stronger one for the selected
 * day, and a small colored dot for days with schemes. Paints are set up once in the constructor.
 * Each hook gets the cell's top-left x and y and recomputes mRadius from the cell size.
 */
package cn.rongcloud.rce.job.ui.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import io.rong.common.RLog;

import java.util.List;

public class RcjMonthView extends MonthView {

    private static final String TAG = RcjMonthView.class.getSimpleName();

    /**
     * Two fifths of the smaller cell side, rounded down.
     */
    private int mRadius;

    /**
     * Only read by getTextWidth.
     */
    private Paint mTextPaint = new Paint();
    private Paint mCurDayBgPaint = new Paint();
    private Paint mSelDayBgPaint = new Paint();
    private Paint mSchemeBasicPaint = new Paint();

    public RcjMonthView(Context context) {
        super(context);
        mTextPaint.setTextSize(dipToPx(context, 8));
        mTextPaint.setColor(0xff7f8fa4);
        mTextPaint.setAntiAlias(true);

        // Today and the selected day share one RGB blue fill; the selected paint's alpha byte is
        // higher, so it is more opaque.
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
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Integer math divides before multiplying: a 100x84 cell gives min 84, 84/5 = 16, times 2
        // = 32.
        mRadius =  Math.min(mItemWidth, mItemHeight) / 5*2;
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;
        // mTextBaseLine is relative to a cell, so adding y moves it into this row.
        float baseLine = mTextBaseLine+y;
        canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSelectTextPaint);
        canvas.drawCircle(cx, cy,mRadius, mSelDayBgPaint);
        return true;
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        RLog.d(TAG, "onDrawScheme ->" + calendar.getScheme());
        RLog.d(TAG, "onDrawScheme list ->" + calendar.getSchemes());

        // Draw a small dot below the day using the first scheme's color
        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // An empty list draws no dot; with several schemes only the first one's color is used, so
        // a day shows at most one dot.
        if (schemes.size() > 0) {
            Calendar.Scheme scheme = schemes.get(0);
            mSchemeBasicPaint.setColor(scheme.getShcemeColor());
            // Dot is centered horizontally, an eighth of the cell height below the text baseline,
            // with a 2dp radius.
            canvas.drawCircle(x + mItemWidth / 2, mTextBaseLine+y + mItemHeight / 8, SizeUtils.dp2px(2), mSchemeBasicPaint);
        }
    }

    private float getTextWidth(String text) {
        return mTextPaint.measureText(text);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        mRadius =  Math.min(mItemWidth, mItemHeight) / 5*2;
        int cx = x + mItemWidth / 2;
        float baseLine = mTextBaseLine+y;
        isInRange(calendar);
        // Selection outranks a scheme, and a scheme outranks the plain day paint.
        if (isSelected){
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSelectTextPaint);
        }else if (hasScheme){
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mSchemeTextPaint);
        } else{
            canvas.drawText(String.valueOf(calendar.getDay()),cx, baseLine, mCurDayTextPaint);
        }

        // Today's faint circle is drawn after the number, whatever paint the number used.
        if (calendar.isCurrentDay()) {
            canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2,mRadius, mCurDayBgPaint);
        }
    }




    private static int dipToPx(Context context, float dip) {
        // Adding 0.5 before truncating rounds to nearest: 8dp at density 1.33 is 10.64, plus 0.5
        // gives 11.14, so 11px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
