// Stand-in for the calendar view library: the grid of days shared by MonthView and WeekView.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    protected int mItemWidth;
    protected int mItemHeight;
    /** Text baseline within one cell. */
    protected float mTextBaseLine;
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();

    CalendarView mCalendarView;
    /** The shown days, laid out seven a row after mOffset empty cells. */
    List<Calendar> mItems = new ArrayList<>();
    int mOffset;
    private float mDownX;
    private float mDownY;

    BaseView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Cell height, text colours and text size are fixed in this stub, whereas the library
        // takes them from the CalendarView's attributes.
        mItemHeight = (int) (44 * density);
        initPaint(mCurDayTextPaint, 0xCCFFFFFF, density);
        initPaint(mSelectTextPaint, 0xFFFFFFFF, density);
        initPaint(mSchemeTextPaint, 0xFFFFFFFF, density);
        Paint.FontMetrics metrics = mCurDayTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - (metrics.ascent + metrics.descent) / 2;
    }

    private static void initPaint(Paint paint, int color, float density) {
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setTextSize(15 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /** No range limits are set, so every day is in range. */
    protected boolean isInRange(Calendar calendar) {
        return true;
    }

    abstract void drawDay(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        mItemWidth = width / 7;
        int rows = (mOffset + mItems.size() + 6) / 7;
        setMeasuredDimension(width, rows * mItemHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar day = mItems.get(i);
            int cell = mOffset + i;
            drawDay(canvas, day, cell % 7 * mItemWidth, cell / 7 * mItemHeight,
                    mCalendarView.hasScheme(day), mCalendarView.isSelected(day));
        }
    }

    /** A tap selects the day under it; a horizontal swipe turns to the next or previous page. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0) {
            float dx = event.getX() - mDownX;
            // Here the day grid turns pages itself; in the library, months and weeks sit in
            // ViewPagers that handle the swipe.
            if (Math.abs(dx) > mItemWidth && Math.abs(dx) > Math.abs(event.getY() - mDownY)) {
                mCalendarView.turn(dx < 0 ? 1 : -1);
                return true;
            }
            int cell = (int) (event.getY() / mItemHeight) * 7 + Math.min((int) (event.getX() / mItemWidth), 6);
            int index = cell - mOffset;
            if (index >= 0 && index < mItems.size()) {
                mCalendarView.select(mItems.get(index), true);
            }
        }
        return true;
    }
}
