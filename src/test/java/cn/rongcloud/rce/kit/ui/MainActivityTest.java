/*
 * Opens the home screen once and checks its title, that its attendance and call entries start
 * those screens, and that starting it leaves the phone listener as a pending job.
 */
package cn.rongcloud.rce.kit.ui;

import android.app.job.JobScheduler;
import android.content.Context;
import android.support.v4.app.JobIntentService;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Map;

import cn.rongcloud.rce.job.ui.clockon.ClockOnActivity;
import cn.rongcloud.rce.kit.R;
import cn.rongcloud.rce.kit.ui.call.CallActivity;
import cn.rongcloud.rce.kit.ui.incomingcall.PhoneListenerService;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void homeOpensAttendanceAndCallsAndStartsThePhoneListener() throws Exception {
        // JobIntentService keeps an earlier test's scheduler in a static
        Field enqueuers = JobIntentService.class.getDeclaredField("sClassWorkEnqueuer");
        enqueuers.setAccessible(true);
        ((Map<?, ?>) enqueuers.get(null)).clear();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("工作台", ((TextView) activity.findViewById(R.id.tv_nav_title)).getText().toString());
        activity.findViewById(R.id.rce_main_clock_on).performClick();
        assertEquals(ClockOnActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.rce_main_call).performClick();
        assertEquals(CallActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        JobScheduler jobs = (JobScheduler) activity.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Only the first pending job is checked; its service must be the phone listener.
        assertEquals(PhoneListenerService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }
}
