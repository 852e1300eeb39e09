// Stand-in for the calendar view library's CalendarView: a weekday bar above a month (or week) grid drawn by
// the MonthView or WeekView subclass the layout names in its month_view (or week_view) attribute.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private static final String WEEK_DAYS = "日一二三四五六";

    private BaseView mDayView;
    private Calendar mSelected;
    private Map<String, Calendar> mSchemes = new HashMap<>();
    private OnCalendarSelectListener mSelectListener;
    private OnYearChangeListener mYearListener;
    private OnMonthChangeListener mMonthListener;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LinearLayout weekBar = new LinearLayout(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < WEEK_DAYS.length(); i++) {
            TextView label = new TextView(context);
            label.setText(WEEK_DAYS.substring(i, i + 1));
            label.setTextColor(0x99FFFFFF);
            label.setGravity(Gravity.CENTER);
            label.setPadding(0, padding, 0, padding);
            weekBar.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekBar);
        // Only one grid is built here, and month_view wins when both attributes are set; the
        // library's view holds a month pager and a week pager together and switches between them.
        String name = attribute(attrs, "month_view");
        if (name == null) {
            name = attribute(attrs, "week_view");
        }
        if (name == null) {
            // When neither attribute is set, this stub throws, whereas the library falls back to
            // its own default month and week views.
            throw new IllegalArgumentException("CalendarView needs a month_view or week_view attribute");
        }
        try {
            mDayView = (BaseView) context.getClassLoader().loadClass(name)
                    .getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + name, e);
        }
        mDayView.mCalendarView = this;
        addView(mDayView);
        mSelected = day(getCurYear(), getCurMonth(), getCurDay());
        refresh();
    }

    /** Reads an attribute by its name, whatever its namespace. */
    private static String attribute(AttributeSet attrs, String name) {
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if (name.equals(attrs.getAttributeName(i))) {
                return attrs.getAttributeValue(i);
            }
        }
        return null;
    }

    public int getCurYear() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
    }

    public int getCurMonth() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.MONTH) + 1;
    }

    public int getCurDay() {
        return java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        mSelectListener = listener;
    }

    public void setOnYearChangeListener(OnYearChangeListener listener) {
        mYearListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        mMonthListener = listener;
    }

    /** Marks the days whose toString() is a key of the map. */
    public void setSchemeDate(Map<String, Calendar> map) {
        mSchemes = new HashMap<>(map);
        refresh();
    }

    public void scrollToCalendar(int year, int month, int day) {
        select(day(year, month, day), false);
    }

    boolean hasScheme(Calendar calendar) {
        return mSchemes.containsKey(calendar.toString());
    }

    boolean isSelected(Calendar calendar) {
        return mSelected.toString().equals(calendar.toString());
    }

    void select(Calendar calendar, boolean isClick) {
        boolean yearChanged = calendar.getYear() != mSelected.getYear();
        boolean monthChanged = yearChanged || calendar.getMonth() != mSelected.getMonth();
        mSelected = calendar;
        refresh();
        if (yearChanged && mYearListener != null) {
            mYearListener.onYearChange(calendar.getYear());
        }
        if (monthChanged && mMonthListener != null) {
            mMonthListener.onMonthChange(calendar.getYear(), calendar.getMonth());
        }
        if (mSelectListener != null) {
            mSelectListener.onCalendarSelect(calendar, isClick);
        }
    }

    /** Turns a page forward (1) or back (-1): a week in week mode, else a month, selecting its first day. */
    void turn(int direction) {
        java.util.Calendar c = start();
        if (mDayView instanceof WeekView) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 7 * direction);
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            c.add(java.util.Calendar.MONTH, direction);
        }
        select(day(c), false);
    }

    /** Fills the grid with the selected day's month, or its week (from Sunday) in week mode. */
    private void refresh() {
        java.util.Calendar c = start();
        int count;
        if (mDayView instanceof WeekView) {
            c.add(java.util.Calendar.DAY_OF_MONTH, 1 - c.get(java.util.Calendar.DAY_OF_WEEK));
            mDayView.mOffset = 0;
            count = 7;
        } else {
            c.set(java.util.Calendar.DAY_OF_MONTH, 1);
            mDayView.mOffset = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
            count = c.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
        }
        mDayView.mItems.clear();
        for (int i = 0; i < count; i++) {
            mDayView.mItems.add(day(c));
            c.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mDayView.requestLayout();
        mDayView.invalidate();
    }

    private java.util.Calendar start() {
        java.util.Calendar c = java.util.Calendar.getInstance();
        c.clear();
        c.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
        return c;
    }

    private Calendar day(java.util.Calendar c) {
        return day(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1,
                c.get(java.util.Calendar.DAY_OF_MONTH));
    }

    /** A shown day, carrying the marks set for it and whether it is today. */
    private Calendar day(int year, int month, int dayOfMonth) {
        Calendar day = new Calendar();
        day.setYear(year);
        day.setMonth(month);
        day.setDay(dayOfMonth);
        day.mCurrentDay = year == getCurYear() && month == getCurMonth() && dayOfMonth == getCurDay();
        Calendar marked = mSchemes.get(day.toString());
        if (marked != null) {
            day.mScheme = marked.mScheme;
            day.mSchemes = marked.mSchemes;
        }
        return day;
    }

    public interface OnCalendarSelectListener {
        /**
         * The stub has no date range, so it never calls this, while the library calls it for a day
         * outside the range set on the view.
         */
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnYearChangeListener {
        void onYearChange(int year);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }
}
