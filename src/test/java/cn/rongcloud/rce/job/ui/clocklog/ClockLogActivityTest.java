/*
 * Opens ClockLogActivity and checks that its title shows today's month name and year. It reads the
 * embedded calendar grid through CalendarViewsTest.Screen to check today's circles and the set of
 * dotted days. It then swipes thirteen times, checking the title after each swipe, and finally
 * uses the month-log link and the back button.
 */
package cn.rongcloud.rce.job.ui.clocklog;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.calendar.CalendarViewsTest;
import cn.rongcloud.rce.job.ui.statistics.PersonalMonthLogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockLogActivityTest {
    /**
     * Indexed by the 0-based Calendar.MONTH.
     */
    private static final String[] MONTHS = {"一月", "二月", "三月", "四月", "五月", "六月", "七月", "八月",
            "九月", "十月", "十一月", "十二月"};
    private ClockLogActivity mActivity;

    /**
     * The main title must be the month's name and the small title its four-digit year.
     */
    private void assertTitle(Calendar month) {
        assertEquals(MONTHS[month.get(Calendar.MONTH)],
                ((TextView) mActivity.findViewById(R.id.clock_log_tv_nav_mid_title)).getText().toString());
        assertEquals(String.valueOf(month.get(Calendar.YEAR)),
                ((TextView) mActivity.findViewById(R.id.clock_log_tv_nav_mid_small_title)).getText().toString());
    }

    @Test
    public void opensOnTodayWithMarksAndTitleFollowsMonthsAndLinkOpensMonthLog() {
        mActivity = Robolectric.buildActivity(ClockLogActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Calendar month = Calendar.getInstance();
        assertTitle(month);

        View grid = ((ViewGroup) mActivity.findViewById(R.id.calendarView)).getChildAt(1);
        // One snapshot of the grid, keyed by colour.
        Map<Integer, List<Integer>> painted = new CalendarViewsTest.Screen(grid).painted();
        List<Integer> today = Arrays.asList(month.get(Calendar.DAY_OF_MONTH));
        // These are CalendarViewsTest's SELECTED and TODAY circle colours, which are private
        // there. Removing them checks that today alone has them and also takes them out of what
        // remains.
        assertEquals(today, painted.remove(0xb33a91f3));
        assertEquals(today, painted.remove(0x333a91f3));
        // The two digit colours are dropped, because every shown day has one of them.
        painted.remove(0xCCFFFFFF);
        painted.remove(0xFFFFFFFF);
        // What is left are the dots of the marked days, in either of the two mark colours.
        assertTrue(Arrays.asList(0xFF3A91F3, 0xFFFECA36).containsAll(painted.keySet()));
        List<Integer> dotted = new ArrayList<>();
        for (List<Integer> days : painted.values()) {
            dotted.addAll(days);
        }
        // Sorting merges the two colour lists, so the check ignores which mark colour each day
        // got, but a day dotted twice would still appear twice.
        Collections.sort(dotted);
        assertEquals(Arrays.asList(3, 6, 9, 13, 14, 15, 18, 25, 27), dotted);

        // Swipe to the next month until past the year end, then back one.
        for (int i = 0; i < 13; i++) {
            // A negative dx starts the finger right of centre and ends it left of centre, moving
            // 80% of the width; the thirteenth swipe runs the other way.
            float dx = i < 12 ? -grid.getWidth() * 0.4f : grid.getWidth() * 0.4f;
            CalendarViewsTest.Screen.touch(grid, grid.getWidth() / 2f - dx, grid.getWidth() / 2f + dx, 10);
            // Twelve steps forward always cross one year end, so the year title must change on the
            // way.
            month.add(Calendar.MONTH, i < 12 ? 1 : -1);
            assertTitle(month);
        }

        TextView link = (TextView) mActivity.findViewById(R.id.clock_log_tv_nav_option);
        assertEquals("月度汇总", link.getText().toString());
        link.performClick();
        // The link starts PersonalMonthLogActivity.
        assertEquals(PersonalMonthLogActivity.class.getName(),
                shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
        mActivity.findViewById(R.id.clock_log_imgbtn_nav_back).performClick();
        assertTrue(mActivity.isFinishing());
    }
}
