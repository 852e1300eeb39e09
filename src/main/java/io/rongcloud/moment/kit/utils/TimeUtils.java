package io.rongcloud.moment.kit.utils;

import android.content.Context;
import android.support.annotation.StringRes;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.rongcloud.moment.R;

public class TimeUtils {

    /** Formats the time with the date pattern held in the string resource. */
    public static String formatDate(Context context, long timeMillis, @StringRes int formatRes) {
        return new SimpleDateFormat(context.getString(formatRes), Locale.getDefault()).format(new Date(timeMillis));
    }

    /** The month of the time, 1 (January) to 12. */
    public static int getDateMonth(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.MONTH) + 1;
    }

    /** Chat-list style time: the clock today, 昨天 yesterday, month and day this year, else the full date. */
    public static String getConversationFormatDate(long timeMillis, Context context) {
        String date = formatDate(context, timeMillis, R.string.rc_moment_time_format_date);
        Calendar day = Calendar.getInstance();
        int year = day.get(Calendar.YEAR);
        if (date.equals(formatDate(context, day.getTimeInMillis(), R.string.rc_moment_time_format_date))) {
            return formatDate(context, timeMillis, R.string.rc_moment_time_format_time);
        }
        day.add(Calendar.DAY_OF_YEAR, -1);
        if (date.equals(formatDate(context, day.getTimeInMillis(), R.string.rc_moment_time_format_date))) {
            return context.getString(R.string.rc_moment_yesterday);
        }
        day.setTimeInMillis(timeMillis);
        return day.get(Calendar.YEAR) == year ? formatDate(context, timeMillis, R.string.rc_moment_time_format_month_day) : date;
    }
}
