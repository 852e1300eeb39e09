/*
 * Drives the nearby-place chooser under Robolectric. Each test starts it with a place handed in
 * through the "location" extra and idles the main looper until the nearby search fills the list.
 * It then acts through real views and reads back rows, markers and results. The fields mActivity,
 * mList and mSearch are set by start and search, so open or start must run before any helper that
 * reads them, and search must run before pick. Markers and the load-more flag are read by
 * reflection on private fields.
 */
package cn.rongcloud.rce.job.ui.locationchoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import cn.rongcloud.rce.job.R;

import static cn.rongcloud.rce.TestSupport.answerPermissions;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NearLocationChooseActivityTest {
    /**
     * Both location permissions as one array: granted in setUp, denied in the permission test and
     * passed to answerPermissions.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};

    private NearLocationChooseActivity mActivity;
    private RecyclerView mList;
    /**
     * The intent the chooser started for the search screen; pick delivers the search's result back
     * under this same intent, so it must come from the latest search call.
     */
    private Intent mSearch;

    @Before
    public void setUp() {
        // Granted before each test; the permission test replaces this with a denial before it
        // starts the chooser.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
    }

    /** The place the field clock-in found nearest to the fix, as it hands it over. */
    private static NearLocation found() {
        // These coordinates are the centre that search picks are measured from, and city code 0512
        // is the city the search test expects results to be limited to.
        PoiItem item = new PoiItem("P0512001", new LatLonPoint(31.264775, 120.723304), "月亮湾国际中心", "星湖街328号");
        item.setCityCode("0512");
        NearLocation location = new NearLocation();
        location.setPoiItem(item);
        // Marked selected, so the first row of the opened list is expected to be the selected one.
        location.setSelected(true);
        return location;
    }

    /** Idles the main looper until the list holds count rows (none: and a toast said so), for at most ms. */
    private static void await(RecyclerView list, int count, int ms) throws InterruptedException {
        // An empty list is also the state before any search finishes, so a count of 0 keeps
        // waiting until a toast has been shown as well. t grows by 10 per pass alongside a real 10
        // ms sleep, so await(list, 10, 5000) makes at most 500 passes, each also advancing the
        // looper clock 20 ms.
        for (int t = 0; t < ms && (list.getAdapter().getItemCount() != count
                || count == 0 && ShadowToast.shownToastCount() == 0); t += 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        // One more idle after the loop lets queued work settle, so a late extra page would show up
        // in the assert; on timeout the assert fails with the count reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(count, list.getAdapter().getItemCount());
    }

    private void open(NearLocation location) throws InterruptedException {
        start(location);
        // Ten rows make the first page; each loadMore adds the next page.
        await(mList, 10, 5000);
    }

    private void start(NearLocation location) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NearLocationChooseActivity.class)
                .putExtra("location", location);
        // setup() takes the activity through create, start and resume, so the list is looked up
        // only after the views exist.
        mActivity = Robolectric.buildActivity(NearLocationChooseActivity.class, intent).setup().get();
        mList = mActivity.findViewById(R.id.location_list_view);
    }

    private int markers() {
        MapView map = mActivity.findViewById(R.id.location_location_map);
        // Reads the map's private mMarkers list by reflection; renaming that field breaks this
        // helper.
        return ReflectionHelpers.<List<Marker>>getField(map.getMap(), "mMarkers").size();
    }

    private NearLocation row(int position) {
        return ((NearLocationAdapter) mList.getAdapter()).getData().get(position);
    }

    /** Scrolls the list to its end and drags further up, as a user asks for more. */
    private void loadMore() {
        // A large offset puts the list at its last row whatever the row count, before the drag
        // starts.
        mList.scrollBy(0, 100000);
        View layout = mActivity.findViewById(R.id.location_refresh_layout);
        long t = SystemClock.uptimeMillis();
        // Down at y 400, move to y 100 and up within 60 ms makes one 300-pixel upward drag, ended
        // so the layout completes the gesture.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private LatLng marker() {
        MapView map = mActivity.findViewById(R.id.location_location_map);
        List<Marker> markers = ReflectionHelpers.getField(map.getMap(), "mMarkers");
        // Takes the most recently added marker; earlier ones, such as the origin, stay ahead of it
        // in the list.
        return markers.get(markers.size() - 1).getPosition();
    }

    /** Opens the search from the bar and searches keyword; waits for count rows. */
    private SearchLocationActivity search(String keyword, int count) throws InterruptedException {
        mActivity.findViewById(R.id.location_imgbtn_nav_option).performClick();
        // The search is started for a result; its intent is kept so pick can answer that same
        // request.
        mSearch = shadowOf(mActivity).getNextStartedActivityForResult().intent;
        // Built from the chooser's own intent, so the search screen receives whatever extras the
        // chooser passed.
        SearchLocationActivity search = Robolectric.buildActivity(SearchLocationActivity.class, mSearch).setup().get();
        ((EditText) search.findViewById(R.id.search_location_input)).setText(keyword);
        search.findViewById(R.id.search_location_button).performClick();
        await((RecyclerView) search.findViewById(R.id.search_location_list), count, 5000);
        return search;
    }

    /** Picks the row and plays what the search returns back to the chooser. */
    private Intent pick(SearchLocationActivity search, int row) {
        RecyclerView list = search.findViewById(R.id.search_location_list);
        // findViewHolderForAdapterPosition returns a holder only for a laid-out row, so the picked
        // row must be on screen.
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        ShadowActivity shadow = shadowOf(search);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // Delivers the search's result to the chooser's onActivityResult, as the framework would
        // on return.
        shadowOf(mActivity).receiveResult(mSearch, shadow.getResultCode(), shadow.getResultIntent());
        return shadow.getResultIntent();
    }

    @Test
    public void listsNearbyPagesMovesTheMarkerAndReturnsTheSelectedPlace() throws InterruptedException {
        open(found());
        assertEquals("月亮湾国际中心", row(0).getPoiItem().getTitle());
        assertTrue(row(0).isSelected());
        assertFalse(row(1).isSelected());
        loadMore();
        // Pages of 10, 10 and then 4 rows; after the short page the layout's private
        // mEnableLoadMore is false.
        await(mList, 20, 5000);
        loadMore();
        await(mList, 24, 5000);
        assertFalse((Boolean) ReflectionHelpers.getField(
                mActivity.findViewById(R.id.location_refresh_layout), "mEnableLoadMore"));

        mList.scrollBy(0, 100000);
        // Row 23 is the last of the 24; clicking it moves the marker to its point and clears row
        // 0's selection.
        mList.findViewHolderForAdapterPosition(23).itemView.performClick();
        LatLonPoint point = row(23).getPoiItem().getLatLonPoint();
        assertEquals(point.getLatitude(), marker().latitude, 1e-9);
        assertEquals(point.getLongitude(), marker().longitude, 1e-9);
        assertFalse(row(0).isSelected());

        // Confirming finishes the chooser with the selected place in the result's "location"
        // extra.
        mActivity.findViewById(R.id.location_tv_nav_option).performClick();
        assertTrue(mActivity.isFinishing());
        NearLocation chosen = shadowOf(mActivity).getResultIntent().getParcelableExtra("location");
        assertEquals(row(23).getPoiItem().getTitle(), chosen.getPoiItem().getTitle());
    }

    @Test
    public void searchesTheCityTakesOnlyAPlaceNearTheCentreAndANoMatchSaysSo() throws InterruptedException {
        open(found());
        // Three cafes in the city 0512 (the one in 021 is left out); the first is 32 m from the centre.
        Intent picked = pick(search("咖啡", 3), 0);
        assertEquals("湾畔咖啡(月亮湾店)", picked.getStringExtra("poi_name"));
        assertEquals("星湖街328号月亮湾国际中心1楼", picked.getStringExtra("poi_content"));
        assertEquals(31.26455, picked.getDoubleExtra("latitude", 0), 1e-9);
        assertEquals(120.723483, picked.getDoubleExtra("longitude", 0), 1e-9);
        // An accepted pick reloads the list around the new place: two rows, the pick first and
        // selected, with the marker moved to it.
        await(mList, 2, 5000);
        assertEquals("湾畔咖啡(月亮湾店)", row(0).getPoiItem().getTitle());
        assertTrue(row(0).isSelected());
        assertFalse(row(1).isSelected());
        assertEquals(31.26455, marker().latitude, 1e-9);

        // The second cafe is 791 m off: refused, the list stays.
        pick(search("咖啡", 3), 1);
        assertEquals("该地点不在规定选择范围内", ShadowToast.getTextOfLatestToast());
        // A short 300 ms wait that must still end at two rows, showing the refused pick changed
        // nothing.
        await(mList, 2, 300);
        assertEquals("湾畔咖啡(月亮湾店)", row(0).getPoiItem().getTitle());

        // The field clock-in hands the chosen place back in when the chooser is opened again: its city is kept.
        mActivity.findViewById(R.id.location_tv_nav_option).performClick();
        // The chooser's own result becomes the handed-in place of a fresh chooser, whose search
        // must again find the three cafes.
        open((NearLocation) shadowOf(mActivity).getResultIntent().getParcelableExtra("location"));
        search("咖啡", 3);
        // Reset so the latest toast can only come from the empty search; await with a count of 0
        // also waits for that toast.
        ShadowToast.reset();
        search("火锅", 0);
        assertEquals("未找到相关地点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aDenialIsNotAskedAgainSearchAsksAgainAndAGrantSetsUpOnce() throws InterruptedException {
        // Denied before start, so the chooser's permission request during setup is answered with a
        // denial.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(LOCATION);
        start(found());
        answerPermissions(mActivity, PackageManager.PERMISSION_DENIED, LOCATION);
        // After the denial nothing is started, and the drag that follows must not lead to a new
        // request.
        assertNull(shadowOf(mActivity).getNextStartedActivityForResult());
        loadMore();
        // The search button asks for the permissions again; granting them here sets up the map and
        // list.
        mActivity.findViewById(R.id.location_imgbtn_nav_option).performClick();
        answerPermissions(mActivity, PackageManager.PERMISSION_GRANTED, LOCATION);
        assertEquals(1, markers()); // the origin, once
        await(mList, 10, 5000);
    }
}
