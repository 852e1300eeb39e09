package cn.rongcloud.rce.job.ui.calendar.monthselector;

/**
 * One month cell of the month selector. month runs 1..12; selected marks the picked month and
 * thisMonth marks today's month.
 */
public class MonthSelector {
    private int mYear;
    private int mMonth;
    private boolean mSelected;
    private boolean mThisMonth;

    public int getYear() {
        return mYear;
    }

    public void setYear(int year) {
        mYear = year;
    }

    public int getMonth() {
        return mMonth;
    }

    public void setMonth(int month) {
        mMonth = month;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    public boolean isThisMonth() {
        return mThisMonth;
    }

    public void setThisMonth(boolean thisMonth) {
        mThisMonth = thisMonth;
    }
}
