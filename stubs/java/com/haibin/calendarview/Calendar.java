// Stand-in for the calendar view library's day model: one date plus the marks (schemes) drawn on it.
package com.haibin.calendarview;

import java.util.ArrayList;
import java.util.List;

public class Calendar {

    private int mYear;
    private int mMonth;
    private int mDay;
    boolean mCurrentDay;
    String mScheme;
    List<Scheme> mSchemes = new ArrayList<>();

    public void setYear(int year) {
        mYear = year;
    }

    public int getYear() {
        return mYear;
    }

    /** Month is 1-based. */
    public void setMonth(int month) {
        mMonth = month;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setDay(int day) {
        mDay = day;
    }

    public int getDay() {
        return mDay;
    }

    public boolean isCurrentDay() {
        return mCurrentDay;
    }

    /** The day's own mark colour is not drawn; only the colours of its schemes are. */
    public void setSchemeColor(int color) {
    }

    public void setScheme(String scheme) {
        mScheme = scheme;
    }

    public String getScheme() {
        return mScheme;
    }

    public void addScheme(int type, int color, String scheme) {
        mSchemes.add(new Scheme(color));
    }

    public List<Scheme> getSchemes() {
        return mSchemes;
    }

    /** The day as yyyyMMdd, e.g. "20261217"; the key of the map given to setSchemeDate. */
    @Override
    public String toString() {
        return String.valueOf(mYear * 10000 + mMonth * 100 + mDay);
    }

    /** One extra mark of a day; only its colour is drawn. */
    public static class Scheme {
        private int mColor;

        Scheme(int color) {
            mColor = color;
        }

        public int getShcemeColor() {
            return mColor;
        }
    }
}
