/*
 * Checks ClockOnActivity's home layout. It covers the tab titles and their margins, how the nav
 * bar changes between the action and statistics sections, and the statistics title following month
 * swipes on the calendar grid. It also checks that options and headers open the right screens.
 * setUp builds and idles a fresh activity for each test, and nextStarted() takes the next recorded
 * started intent.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.calendar.CalendarViewsTest;
import cn.rongcloud.rce.job.ui.clocklog.ClockLogActivity;
import cn.rongcloud.rce.job.ui.statistics.AdminClockLogDetailActivity;
import cn.rongcloud.rce.job.ui.statistics.AdminMonthLogActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockOnActivityTest {
    private ClockOnActivity mActivity;

    @Before
    public void setUp() {
        mActivity = Robolectric.buildActivity(ClockOnActivity.class).setup().get();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String nextStarted() {
        // Each call consumes one recorded intent; if none was started, getNextStartedActivity()
        // returns null and this throws NullPointerException.
        return shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName();
    }

    private TextView view(int id) {
        return (TextView) mActivity.findViewById(id);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void tabTitlesShowOnOneLine() {
        // The TabLayout's first child is taken as the strip that holds one view group per tab.
        ViewGroup strip = (ViewGroup) ((TabLayout) mActivity.findViewById(R.id.clock_tab_layout)).getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup tab = (ViewGroup) strip.getChildAt(i);
            for (int j = 0; j < tab.getChildCount(); j++) {
                if (tab.getChildAt(j) instanceof TextView) {
                    // Every text view inside each tab must fit on a single line.
                    assertEquals(1, ((TextView) tab.getChildAt(j)).getLineCount());
                }
            }
        }
    }

    @Test
    public void homeOpensOnActionTabAndBarFollowsTabs() {
        TabLayout tabs = (TabLayout) mActivity.findViewById(R.id.clock_tab_layout);
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(2, tabs.getTabCount());
        assertEquals("上下班", tabs.getTabAt(0).getText().toString());
        assertEquals("外出", tabs.getTabAt(1).getText().toString());
        // The action section is the one selected on open, and the nav title stays hidden.
        assertTrue(mActivity.findViewById(R.id.clock_tiiv_action).isSelected());
        assertEquals(View.GONE, view(R.id.clock_tv_nav_title).getVisibility());

        mActivity.findViewById(R.id.clock_imgbtn_nav_option).performClick();
        // The option button shows a popup, and its clock-log entry starts ClockLogActivity.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.rcj_option_clock_log).performClick();
        assertEquals(ClockLogActivity.class.getName(), nextStarted());

        mActivity.findViewById(R.id.clock_tiiv_statistics).performClick();
        idle();
        // The statistics section hides the tabs and the option button and shows the nav title
        // instead.
        assertEquals(View.GONE, tabs.getVisibility());
        assertEquals(View.GONE, mActivity.findViewById(R.id.clock_imgbtn_nav_option).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.clock_tv_nav_title).getVisibility());
        Calendar now = Calendar.getInstance();
        // The title is the year, 年, the 1-based month and 月; for example March ends in 3月.
        assertEquals(now.get(Calendar.YEAR) + "年" + (now.get(Calendar.MONTH) + 1) + "月",
                view(R.id.clock_tv_nav_title).getText().toString());
        TextView monthLog = view(R.id.clock_tv_nav_option);
        assertEquals(View.VISIBLE, monthLog.getVisibility());
        assertEquals("月度汇总", monthLog.getText().toString());
        monthLog.performClick();
        assertEquals(AdminMonthLogActivity.class.getName(), nextStarted());
        // Returning to the action section brings the tabs back and hides the month-log link.
        mActivity.findViewById(R.id.clock_tiiv_action).performClick();
        assertEquals(View.VISIBLE, tabs.getVisibility());
        assertEquals(View.GONE, monthLog.getVisibility());
    }

    @Test
    public void tabsHugTheirTitles() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) mActivity.findViewById(R.id.clock_tab_layout)).getChildAt(0);
        // 10 dp converted to pixels and rounded, for example 20 px at density 2.0; every tab must
        // have this margin on both sides.
        int margin = Math.round(10 * mActivity.getResources().getDisplayMetrics().density);
        for (int i = 0; i < strip.getChildCount(); i++) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) strip.getChildAt(i).getLayoutParams();
            assertEquals(margin, params.leftMargin);
            assertEquals(margin, params.rightMargin);
        }
    }

    @Test
    public void statisticsTitleFollowsMonthsAndHeaderOpensDetail() {
        mActivity.findViewById(R.id.clock_tiiv_statistics).performClick();
        idle();
        // Swipe the month grid left to turn to the next month, twice across the year end if need be.
        View grid = ((ViewGroup) mActivity.findViewById(R.id.statistic_calendar_view)).getChildAt(1);
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 12; i++) {
            // A negative dx is a leftward swipe over three-quarters of the width; each swipe turns
            // to the next month, and the year changes in the title as it crosses the year end.
            swipe(grid, -grid.getWidth() * 3 / 4);
            month.add(Calendar.MONTH, 1);
            assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                    view(R.id.clock_tv_nav_title).getText().toString());
        }
        // One rightward swipe goes back a month.
        swipe(grid, grid.getWidth() * 3 / 4);
        month.add(Calendar.MONTH, -1);
        assertEquals(month.get(Calendar.YEAR) + "年" + (month.get(Calendar.MONTH) + 1) + "月",
                view(R.id.clock_tv_nav_title).getText().toString());

        RecyclerView staff = (RecyclerView) mActivity.findViewById(R.id.statistic_out_staff_list_view);
        assertEquals(8, staff.getAdapter().getItemCount());
        // All eight staff rows are laid out as children, not only the adapter's count.
        assertEquals(8, staff.getChildCount());
        mActivity.findViewById(R.id.clock_statistic_layout).performClick();
        // Clicking the statistics header starts AdminClockLogDetailActivity.
        assertEquals(AdminClockLogDetailActivity.class.getName(), nextStarted());
    }

    private static void swipe(View v, int dx) {
        // The gesture is centred on the view: it runs from the centre minus dx/2 to the centre
        // plus dx/2, so with a width of 400 and a dx of -300 the finger goes from 350 to 50.
        CalendarViewsTest.Screen.touch(v, v.getWidth() / 2f - dx / 2f, v.getWidth() / 2f + dx / 2f, 10);
    }
}
