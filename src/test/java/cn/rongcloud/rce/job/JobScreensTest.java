package cn.rongcloud.rce.job;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JobScreensTest {

    @Test
    @SuppressWarnings("unchecked")
    public void everyScreenOpensWithItsLayout() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        PoiItem place = new PoiItem("P0512001", new LatLonPoint(31.264775, 120.723304), "月亮湾国际中心", "星湖街328号");
        place.setCityCode("0512");
        NearLocation location = new NearLocation();
        location.setPoiItem(place);
        String[] screens = {"clockon.ClockOnActivity", "clocklog.ClockLogActivity", "clocklog.ClockLogDetailActivity",
                "addremark.RemarkAddActivity", "addremark.RemarkPhotoPreviewActivity",
                "locationchoose.NearLocationChooseActivity", "locationchoose.SearchLocationActivity",
                "statistics.AdminClockLogDetailActivity", "statistics.AdminMonthLogActivity",
                "statistics.DepartmentSelectorActivity", "statistics.PersonalClockLogDetailActivity",
                "statistics.PersonalMonthLogActivity"};
        for (String screen : screens) {
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "cn.rongcloud.rce.job.ui." + screen);
            // The extras each screen's caller sends.
            if (screen.endsWith("PreviewActivity")) {
                intent.putExtra("index", 1).putStringArrayListExtra("photos",
                        new ArrayList<>(Arrays.asList("/sdcard/a.jpg", "/sdcard/b.jpg")));
            } else if (screen.endsWith("ChooseActivity")) {
                intent.putExtra("location", location);
            } else if (screen.endsWith("SearchLocationActivity")) {
                intent.putExtra("city code", "0512");
            }
            Activity activity = Robolectric.buildActivity(
                    (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(screen, activity.isFinishing());
            assertTrue(screen, ((ViewGroup) activity.findViewById(R.id.ll_content)).getChildCount() > 0);
        }
    }
}
