/*
 * Smoke-tests the attendance record screens. Each is built through setup with no intent and the
 * main looper is drained; then titles, list sizes and bar buttons are checked through their views.
 * The personal month screen's bottom-sheet selector is driven end to end: opening it, moving the
 * single check mark, confirming and cancelling.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.clocklog.ClockLogDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecordScreensTest {

    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        // Runs work the screen posted while starting, so views are read after it has run.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void adminScreensShowTheirTitlesRowsAndBars() {
        AdminMonthLogActivity month = open(AdminMonthLogActivity.class);
        assertEquals("月度汇总", text(month.findViewById(R.id.tv_nav_title)));

        AdminClockLogDetailActivity detail = open(AdminClockLogDetailActivity.class);
        assertEquals("打卡地点", text(detail.findViewById(R.id.clock_log_tv_nav_mid_title)));
        assertEquals("9月28号", text(detail.findViewById(R.id.clock_log_tv_nav_mid_small_title)));
        assertEquals(8, ((RecyclerView) detail.findViewById(R.id.admin_log_list_view)).getAdapter().getItemCount());
        detail.findViewById(R.id.clock_log_imgbtn_nav_back).performClick();
        assertTrue(detail.isFinishing());

        DepartmentSelectorActivity depart = open(DepartmentSelectorActivity.class);
        assertEquals("选择部门", text(depart.findViewById(R.id.depart_tv_nav_mid_title)));
        assertEquals("确定", text(depart.findViewById(R.id.depart_tv_nav_option)));
        depart.findViewById(R.id.depart_left_text).performClick();
        assertTrue(depart.isFinishing());

        assertEquals("打卡详情", text(open(ClockLogDetailActivity.class).findViewById(R.id.tv_nav_title)));
    }

    @Test
    public void personalMonthLogOpensDetailAndItsSelectorKeepsOneRowChecked() {
        PersonalMonthLogActivity month = open(PersonalMonthLogActivity.class);
        assertEquals("月度报表", text(month.findViewById(R.id.tv_nav_title)));
        // Only the started intent is checked here, which is why the detail screen is built
        // separately below.
        month.findViewById(R.id.personal_layout_1).performClick();
        assertEquals(PersonalClockLogDetailActivity.class.getName(),
                shadowOf(month).getNextStartedActivity().getComponent().getClassName());

        PersonalClockLogDetailActivity detail = open(PersonalClockLogDetailActivity.class);
        assertEquals("打卡日志", text(detail.findViewById(R.id.tv_nav_title)));
        assertEquals(8, ((RecyclerView) detail.findViewById(R.id.person_log_list_view)).getAdapter().getItemCount());

        month.findViewById(R.id.imgbtn_nav_option).performClick();
        // Lets the sheet opened by the click show before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        RecyclerView rows = (RecyclerView) sheet.findViewById(R.id.selector_list_view);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertChecked(rows, 0);
        // getChildAt counts laid-out children, so child 3 is row 3 only while the list shows from
        // row 0.
        rows.getChildAt(3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertChecked(rows, 3);

        ShadowLog.clear();
        sheet.findViewById(R.id.bottom_confirm).performClick();
        // Confirm logs the checked index under the activity's tag but leaves the sheet open; only
        // cancel closes it.
        assertEquals("onItemCheck  ->第3个", ShadowLog.getLogsForTag("PersonalMonthLogActivity").get(0).msg);
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.bottom_cancel).performClick();
        assertFalse(sheet.isShowing());
    }

    private static void assertChecked(RecyclerView rows, int checked) {
        // Exactly one laid-out row may show its check button; every other row must be GONE, not
        // merely INVISIBLE.
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("row " + i, i == checked ? View.VISIBLE : View.GONE,
                    rows.getChildAt(i).findViewById(R.id.item_select_button).getVisibility());
        }
    }
}
