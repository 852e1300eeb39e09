package cn.rongcloud.rce.kit.ui;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.rongcloud.rce.job.ui.clockon.ClockOnActivity;
import cn.rongcloud.rce.kit.R;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeOpensAttendance() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("工作台", ((TextView) activity.findViewById(R.id.tv_nav_title)).getText().toString());
        activity.findViewById(R.id.rce_main_clock_on).performClick();
        assertEquals(ClockOnActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
