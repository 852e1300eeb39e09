/*
 * Checks that the calendar day grids paint each day in the expected colours, and that the month
 * selector pages through half-years. Screen draws a grid into a recording Canvas and keeps every
 * digit and circle call with its position and colour, then groups day numbers by colour.
 * drawsShownDays builds the expected marks, inflates a CalendarView with a given renderer and
 * compares the grid before and after tapping an unmarked day. The selector test keeps its
 * ViewPager in mPager, and page() moves that pager and returns the page in view.
 */
package cn.rongcloud.rce.job.ui.calendar;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.haibin.calendarview.CalendarView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.calendar.monthselector.MonthSelectorView;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CalendarViewsTest {
    /**
     * Expected Paint colours, compared with Paint.getColor() as ARGB ints with alpha in the top
     * byte.
     */
    private static final int PLAIN = 0xCCFFFFFF, BRIGHT = 0xFFFFFFFF, TODAY = 0x333a91f3, SELECTED = 0xb33a91f3;

    /** Records what a day grid paints: for each colour, the days whose digit or mark circle it paints. */
    public static class Screen extends Canvas {
        /**
         * Each digit entry holds {x, y, colour, day} and each circle entry holds {x, y, colour},
         * in draw order; x and y are boxed Floats.
         */
        private final List<Object[]> mDigits = new ArrayList<>(), mCircles = new ArrayList<>();

        public Screen(View grid) {
            // The grid must already be laid out, because a zero width or height makes
            // Bitmap.createBitmap throw; the grid is drawn once here, so each Screen is a snapshot
            // of one moment.
            super(Bitmap.createBitmap(grid.getWidth(), grid.getHeight(), Bitmap.Config.ARGB_8888));
            grid.draw(this);
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            // Every text the grid draws is parsed as a day number, so any other text would throw
            // NumberFormatException and fail the test.
            mDigits.add(new Object[]{x, y, paint.getColor(), Integer.valueOf(text)});
        }

        @Override
        public void drawCircle(float x, float y, float radius, Paint paint) {
            // The radius is dropped; only the centre and colour decide which day a circle belongs
            // to.
            mCircles.add(new Object[]{x, y, paint.getColor()});
        }

        /** A circle belongs to the nearest digit in its column. */
        public Map<Integer, List<Integer>> painted() {
            // The map is keyed by colour. Digits are added before circles, so within one colour
            // the list holds digits in draw order and then circles; the comparison with the
            // expected map is order-sensitive.
            Map<Integer, List<Integer>> days = new TreeMap<>();
            for (Object[] d : mDigits) {
                add(days, (Integer) d[2], (Integer) d[3]);
            }
            for (Object[] c : mCircles) {
                Object[] digit = null;
                for (Object[] d : mDigits) {
                    // Only digits with exactly the same x as the circle count, and the nearest one
                    // in y wins, with ties going to the first drawn. For example, digits at y 30
                    // and 90 and a circle at y 100 give distances 70 and 10, so the circle goes to
                    // the second digit.
                    if (d[0].equals(c[0]) && (digit == null || dy(d, c) < dy(digit, c))) {
                        digit = d;
                    }
                }
                // If no digit shares the circle's x, digit is still null here and this line throws
                // NullPointerException.
                add(days, (Integer) c[2], (Integer) digit[3]);
            }
            return days;
        }

        private static float dy(Object[] a, Object[] b) {
            return Math.abs((Float) a[1] - (Float) b[1]);
        }

        /** A finger down at x0 and up at x1. */
        public static void touch(View view, float x0, float x1, float y) {
            // Both events share one down time; the up event is 50 ms later at x1, so equal x
            // values make a tap and different ones make a swipe.
            long t = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x1, y, 0));
            // Idling the main looper runs the callbacks the gesture posted, such as click handling
            // and redraws, before the caller reads any state.
            shadowOf(Looper.getMainLooper()).idle();
        }

        public void tap(View grid, int day) {
            for (Object[] d : mDigits) {
                if (d[3].equals(day)) {
                    // The touch lands 2 px above the digit's baseline, on the digit itself. Only
                    // the first digit with that day number is touched, and a missing day does
                    // nothing.
                    touch(grid, (Float) d[0], (Float) d[0], (Float) d[1] - 2);
                    return;
                }
            }
        }
    }

    /**
     * Appends value to the list under key, creating the list on first use.
     */
    private static void add(Map<Integer, List<Integer>> map, int key, int value) {
        if (!map.containsKey(key)) {
            map.put(key, new ArrayList<Integer>());
        }
        map.get(key).add(value);
    }

    /**
     * Converts a java.util day to the library's Calendar: the month goes from 0-based to 1-based.
     * The map is keyed by the object's toString(), which is the form passed to setSchemeDate, and
     * the method returns the day of the month.
     */
    private static int mark(Map<String, com.haibin.calendarview.Calendar> marks, Calendar day, int color) {
        com.haibin.calendarview.Calendar c = new com.haibin.calendarview.Calendar();
        c.setYear(day.get(Calendar.YEAR));
        c.setMonth(day.get(Calendar.MONTH) + 1);
        c.setDay(day.get(Calendar.DAY_OF_MONTH));
        // Only the first of a day's marks is drawn.
        c.addScheme(0, color, "");
        // The black second scheme appears nowhere in the expected colours, so the assertion fails
        // if a renderer draws it.
        c.addScheme(1, 0xFF000000, "");
        marks.put(c.toString(), c);
        return c.getDay();
    }

    /** A calendar drawn by the renderer its layout names, with today and the day after it marked. */
    private static void drawsShownDays(int attr, Class<?> renderer, Calendar first, int count) {
        // at ends as the index of today's day among the shown days; it stays 0 if today is not
        // shown.
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH), at = 0;
        List<Integer> shown = new ArrayList<>();
        List<Calendar> days = new ArrayList<>();
        // first is advanced in place, so the caller's Calendar is moved past the last shown day.
        for (int i = 0; i < count; i++, first.add(Calendar.DAY_OF_MONTH, 1)) {
            days.add((Calendar) first.clone());
            shown.add(first.get(Calendar.DAY_OF_MONTH));
            at = shown.get(i) == today ? i : at;
        }
        Map<String, com.haibin.calendarview.Calendar> marks = new HashMap<>();
        mark(marks, days.get(at), 0xFF3A91F3);
        // The marked and plain days are the next two after today and wrap around with % count. For
        // example, on the 31st of a 31-day month, at is 30, so (30+1)%31 marks the 1st and
        // (30+2)%31 makes the 2nd the day to tap.
        int marked = mark(marks, days.get((at + 1) % count), 0xFFFECA36);
        int plain = shown.get((at + 2) % count);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute names the renderer class to use, either for the month view or for the week
        // view.
        CalendarView calendar = new CalendarView(activity,
                Robolectric.buildAttributeSet().addAttribute(attr, renderer.getName()).build());
        calendar.setSchemeDate(marks);
        activity.setContentView(calendar);
        shadowOf(Looper.getMainLooper()).idle();
        // The grid is taken to be the calendar's second child.
        View grid = calendar.getChildAt(1);
        // Today starts out selected. After the tap, the tapped plain day must be the only selected
        // day while today and the marked day keep their marks.
        assertDrawn(grid, shown, today, marked, today).tap(grid, plain);
        assertDrawn(grid, shown, today, marked, plain);
    }

    /**
     * Builds the expected colour-to-days map for every shown day. Each day has one digit, in
     * BRIGHT if it is selected, today or marked and in PLAIN otherwise, plus extra entries for the
     * selected day, today and the marked day; the lists must match the renderer's counts and order
     * exactly.
     */
    private static Screen assertDrawn(View grid, List<Integer> shown, int today, int marked, int selected) {
        Map<Integer, List<Integer>> painted = new TreeMap<>();
        for (int d : shown) {
            add(painted, d == selected || d == today || d == marked ? BRIGHT : PLAIN, d);
            if (d == selected) {
                add(painted, BRIGHT, d);
                add(painted, SELECTED, d);
            }
            if (d == today) {
                add(painted, 0xFF3A91F3, d);
                add(painted, TODAY, d);
            }
            if (d == marked) {
                add(painted, 0xFFFECA36, d);
            }
        }
        Screen screen = new Screen(grid);
        assertEquals(painted, screen.painted());
        return screen;
    }

    @Test
    public void monthViewDrawsEveryDayOfTheMonthWithItsMarks() {
        Calendar first = Calendar.getInstance();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // The month view shows the 1st through the month's last day, for example 30 days in April.
        drawsShownDays(R.attr.month_view, RcjMonthView.class, first, first.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void weekViewDrawsTodaysWeekWithItsMarks() {
        Calendar first = Calendar.getInstance();
        // DAY_OF_WEEK is 1 for Sunday, so this steps back to the Sunday that starts the week, for
        // example by 3 days on a Wednesday (4).
        first.add(Calendar.DAY_OF_MONTH, 1 - first.get(Calendar.DAY_OF_WEEK));
        drawsShownDays(R.attr.week_view, RcjWeekView.class, first, 7);
    }

    /**
     * Set by the selector test before it calls page().
     */
    private ViewPager mPager;

    /**
     * Jumps the pager by each move without animation, giving each jump 100 ms of looper time. It
     * then returns the child whose left edge equals the pager's scroll position, which is the page
     * in view, or null if no child lines up.
     */
    private RecyclerView page(int... moves) {
        for (int move : moves) {
            mPager.setCurrentItem(mPager.getCurrentItem() + move, false);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < mPager.getChildCount(); i++) {
            if (mPager.getChildAt(i).getLeft() == mPager.getScrollX()) {
                return (RecyclerView) mPager.getChildAt(i);
            }
        }
        return null;
    }

    /** The six months in view, the picked one white on a circle, today's month (unpicked) dim on a circle. */
    private void assertPage(RecyclerView row, int first, int picked, int today) {
        assertEquals(6, row.getChildCount());
        int white = row.getResources().getColor(R.color.white_100);
        for (int i = 0; i < 6; i++) {
            TextView month = (TextView) row.getChildAt(i).findViewById(R.id.item_month_text);
            // A label is the month number followed by 月.
            String label = (first + i) + "月";
            assertEquals(label, month.getText().toString());
            assertEquals(label, first + i == picked, month.getCurrentTextColor() == white);
            // Months run from 1 to 12, so passing 0 for picked and today expects no white text and
            // no backgrounds on the page.
            assertEquals(label, first + i == picked || first + i == today, month.getBackground() != null);
        }
    }

    @Test
    public void monthSelectorPagesHalfYearsAcrossYearEndsAndKeepsOnePickedMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MonthSelectorView selector = new MonthSelectorView(activity);
        activity.setContentView(selector);
        mPager = (ViewPager) selector.getChildAt(0);
        // month is 1-based. first is the first month of today's half-year and other is the first
        // month of the other half, because 8-1 is 7 and 8-7 is 1.
        int month = Calendar.getInstance().get(Calendar.MONTH) + 1, first = month <= 6 ? 1 : 7, other = 8 - first;
        assertPage(page(), first, month, month);
        // The next page is the other half, with no pick and no today mark.
        assertPage(page(1), other, 0, 0);
        // The same half of next year, then of last year: today's month is not there.
        assertPage(page(1), first, 0, 0);
        // Two pages back returns to the starting page, which still has today's month picked.
        assertPage(page(-1, -1), first, month, month);
        // Going back once gives the other half, and going back again gives the same half of last
        // year, both unmarked.
        assertPage(page(-1), other, 0, 0);
        assertPage(page(-1), first, 0, 0);

        // Picks a month in today's half that is not today's, for example 8 when today is in July
        // and 7 when today is in September.
        int picked = month == first ? first + 1 : first;
        // The pager is two pages behind the start here, so moving forward twice returns to today's
        // half before the click.
        page(1, 1).getChildAt(picked - first).performClick();
        assertPage(page(), first, picked, month);
        // The pick survives leaving the page and coming back.
        assertPage(page(1, -1), first, picked, month);
        // The same half of next year shows neither the pick nor today.
        assertPage(page(1, 1), first, 0, 0);
    }
}
