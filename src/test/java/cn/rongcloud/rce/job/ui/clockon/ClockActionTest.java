/*
 * Covers ClockOnActivity's clock-in flows. The duty-range label is driven by the connected Wi-Fi
 * and the last GPS fix, together with the location permission requests and their answers. The
 * outing tab covers the nearest-place lookup, choosing another place, a remark with photos and the
 * prompt on clock-in, and map markers are released on destroy. Helpers fake the network, Wi-Fi and
 * location services on the application first, then open() builds a fresh activity and stores it
 * and its controller in fields that the other helpers and tests read.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.addremark.RemarkAddActivity;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocationChooseActivity;

import static cn.rongcloud.rce.TestSupport.step;
import static cn.rongcloud.rce.TestSupport.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ClockActionTest {
    /**
     * Both location permissions are granted, requested and answered together.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private Application mApp;
    private ClockOnActivity mActivity;
    private ActivityController<ClockOnActivity> mController;

    @Before
    public void setUp() {
        mApp = RuntimeEnvironment.getApplication();
    }

    /**
     * setup() runs create, start and resume; the idle lets work posted during start-up finish
     * before assertions.
     */
    private ClockOnActivity open() {
        mController = Robolectric.buildActivity(ClockOnActivity.class).setup();
        mActivity = mController.get();
        idle();
        return mActivity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes a connected network of the given type the active one.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    private void wifi(String bssid) {
        // Wi-Fi is also made the active network, and the connection reports the given BSSID.
        network(ConnectivityManager.TYPE_WIFI);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setBSSID(bssid);
        shadowOf((WifiManager) mApp.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    private void fix(double lat, double lng) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        LocationManager lm = (LocationManager) mApp.getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider gets a last known location; without a call here, no provider has
        // one.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private String text(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /**
     * Opens a fresh activity, so the label reflects the services as faked at that moment, and
     * returns the range label.
     */
    private String openRange() {
        open();
        return text(R.id.rcj_location);
    }

    @Test
    public void dutyRangeFollowsWifiAndFix() {
        shadowOf(mApp).grantPermissions(LOCATION);
        wifi("0a:1b:2c:3d:4e:5f");
        // With this Wi-Fi and no fix, the label reads out of range.
        assertEquals("不在打卡范围内", openRange());
        // On mobile data the fix decides.
        network(ConnectivityManager.TYPE_MOBILE);
        fix(31.2665, 120.72322); // about 197 m north of the centre
        // Each check reopens the activity so the new fix is read from the start.
        assertEquals("不在打卡范围内", openRange());
        fix(31.2655, 120.72322); // about 86 m north
        assertEquals("已在打卡范围内", openRange());
        // The map centres the fix on the clock button.
        View clock = mActivity.findViewById(R.id.ud_click_action_view);
        int[] at = new int[2];
        // Only the button's y on screen is used; x is compared with half the display width.
        clock.getLocationOnScreen(at);
        Point screen = new Point();
        mActivity.getWindowManager().getDefaultDisplay().getRealSize(screen);
        Point p = ((TextureMapView) mActivity.findViewById(R.id.ud_location_map)).getMap().getProjection()
                .toScreenLocation(new LatLng(31.2655, 120.72322));
        // The fix must project to the horizontal centre of the screen at the button's top edge.
        assertEquals(new Point(screen.x / 2, at[1]), p);
    }

    @Test
    public void grantingLocationAskedAtOpenChecksTheRange() {
        wifi("0a:1b:2c:3d:4e:5f");
        fix(31.2655, 120.72322);
        // Without the permission the label shows the locating text and a permission request is
        // made.
        assertEquals("正在定位…", openRange());
        ShadowActivity.PermissionsRequest request = shadowOf(mActivity).getLastRequestedPermission();
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(LOCATION)));
        shadowOf(mApp).grantPermissions(LOCATION);
        // The permissions are granted on the application first and the callback is then called
        // directly, so both the permission check and the result report a grant.
        mActivity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        idle();
        // The fix is about 86 m from the centre, so once the permission is granted the label reads
        // in range.
        assertEquals("已在打卡范围内", text(R.id.rcj_location));
    }

    @Test
    public void fieldClockInShowsNearestPlaceChosenPlaceRemarkAndPrompt() throws Exception {
        shadowOf(mApp).grantPermissions(LOCATION);
        fix(31.2665, 120.72322);
        open();
        ((TabLayout) mActivity.findViewById(R.id.clock_tab_layout)).getTabAt(1).select();
        TextView place = (TextView) mActivity.findViewById(R.id.out_location_poi_title);
        // The nearest place is looked up in the background; this steps until its title shows, up
        // to 500 steps, and the assertions below fail if it never does.
        for (int i = 0; i < 500 && place.getVisibility() != View.VISIBLE; i++) {
            step();
        }
        // The title has two spaces and a > appended.
        assertEquals("小满茶饮  >", place.getText().toString());
        assertEquals("翠薇街18号月亮湾邻里中心1楼", text(R.id.out_location_poi_content));
        assertEquals(View.GONE, mActivity.findViewById(R.id.out_searching).getVisibility());

        place.performClick();
        // Clicking the place opens the chooser for a result and passes the current place as the
        // location extra.
        Intent pick = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(NearLocationChooseActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals("小满茶饮", ((NearLocation) pick.getParcelableExtra("location")).getPoiItem().getTitle());
        NearLocation chosen = new NearLocation();
        chosen.setPoiItem(new PoiItem("P1", new LatLonPoint(31.2664, 120.7227), "月亮湾邻里中心", "翠薇街18号"));
        // The result is delivered to the activity, and the title and address switch to the chosen
        // place.
        shadowOf(mActivity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("location", chosen));
        assertEquals("月亮湾邻里中心  >", place.getText().toString());
        assertEquals("翠薇街18号", text(R.id.out_location_poi_content));

        mActivity.findViewById(R.id.out_add_remark).performClick();
        Intent add = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        assertEquals(RemarkAddActivity.class.getName(), add.getComponent().getClassName());
        ArrayList<String> photos = new ArrayList<>();
        // Real PNG files are written so the activity can decode a photo.
        photos.add(png("a.png"));
        photos.add(png("b.png"));
        shadowOf(mActivity).receiveResult(add, Activity.RESULT_OK, new Intent()
                .putExtra("remark_text", "拜访客户").putStringArrayListExtra("remark_photos", photos));
        // Once a remark exists, the add-remark entry is hidden and the remark text and photo count
        // are shown.
        assertEquals(View.GONE, mActivity.findViewById(R.id.out_add_remark).getVisibility());
        assertEquals("拜访客户", text(R.id.out_remark_content));
        assertEquals("2", text(R.id.out_remark_photo_num));
        ImageView first = (ImageView) mActivity.findViewById(R.id.out_remark_first_photo);
        // The first photo loads asynchronously, so this steps until a drawable is set, up to 500
        // steps.
        for (int i = 0; i < 500 && first.getDrawable() == null; i++) {
            step();
        }
        assertNotNull(first.getDrawable());

        mActivity.findViewById(R.id.out_clock_on).performClick();
        idle();
        // Clock-in shows a PromptBottomSheetDialog that must be visible.
        assertTrue(ShadowDialog.getLatestDialog() instanceof PromptBottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void failedFixToasts() {
        shadowOf(mApp).grantPermissions(LOCATION);
        // No fix is faked in this test, so locating on the outing tab fails.
        open();
        ((TabLayout) mActivity.findViewById(R.id.clock_tab_layout)).getTabAt(1).select();
        idle();
        assertEquals("定位失败", ShadowToast.getTextOfLatestToast());
        // After the failure toast, the searching indicator stays visible.
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.out_searching).getVisibility());
    }

    private void answer(int result) {
        // Answers the activity's pending location request with the same result for both
        // permissions, then idles.
        answerPermissions(mActivity, result, LOCATION);
        idle();
    }

    @Test
    public void fieldLocationGrantedAfterARangeDenialLocatesOnce() {
        open();
        // The range request made on open is denied, and selecting the outing tab asks again.
        answer(PackageManager.PERMISSION_DENIED);
        ((TabLayout) mActivity.findViewById(R.id.clock_tab_layout)).getTabAt(1).select();
        idle();
        answer(PackageManager.PERMISSION_GRANTED);
        // With no fix, one location attempt gives one failure toast, so a second toast means it
        // located twice.
        assertEquals(1, ShadowToast.shownToastCount()); // no fix: one failure
    }

    @Test
    public void rangeLocationGrantedChecksOnceAndLeavingReleasesTheMap() {
        open();
        // A one-element array, so the anonymous watcher can count into it.
        final int[] shown = {0};
        ((TextView) mActivity.findViewById(R.id.rcj_location)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                shown[0]++;
            }
        });
        answer(PackageManager.PERMISSION_GRANTED);
        // Granting the permission must change the range label exactly once.
        assertEquals(1, shown[0]);

        TextureMapView map = (TextureMapView) mActivity.findViewById(R.id.ud_location_map);
        map.getMap().addMarker(new MarkerOptions());
        // Tearing the activity down must release the map, so the marker added here must be gone
        // from the map's mMarkers list, read by reflection.
        mController.pause().stop().destroy();
        assertTrue(((List<?>) ReflectionHelpers.getField(map.getMap(), "mMarkers")).isEmpty());
    }

    private String png(String name) throws Exception {
        // Writes a 4x4 ARGB bitmap as a PNG into the cache directory and returns the file's
        // absolute path.
        File file = new File(mApp.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getAbsolutePath();
    }
}
