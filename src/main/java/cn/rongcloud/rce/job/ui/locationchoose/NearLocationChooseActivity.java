/*
 * Lets the user pick a place near a given one. The launching Intent supplies a NearLocation under
 * "location"; the map centers on it with a fixed base marker, and the presenter fills a paged list
 * of nearby places. Tapping a row selects it and drops an animated marker there. The search button
 * opens SearchLocationActivity, whose in-range result restarts the list, and the text option
 * returns the selected item as the "location" result. Map setup waits for location permission, so
 * mCurrentLocation stays null until then, and load-more and search both check it first.
 */
package cn.rongcloud.rce.job.ui.locationchoose;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.location.Location;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Interpolator;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rongcloud.rce.base.assist.DividerItemDecoration;
import cn.rongcloud.rce.job.PermissionConstants;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.contacts.locationchoose.LCContacts;
import cn.rongcloud.rce.job.contacts.locationchoose.LCPresenter;
import cn.rongcloud.rce.job.ui.clockon.ClockOnCalculator;
import cn.rongcloud.rce.job.ui.clockon.LocationCalculator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.animation.TranslateAnimation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import io.rong.common.RLog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class NearLocationChooseActivity extends BaseRcjActivity<LCContacts.ILCPresenter>
        implements LCContacts.ILCView, EasyPermissions.PermissionCallbacks {

    private MapView mMapView;
    private AMap mAMap;
    private MyLocationStyle mMyLocationStyle;
    private SmartRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerView;
    private NearLocationAdapter mNearLocationAdapter;
    /**
     * The place passed in by the caller. It is null until location permission is granted in
     * requestPermissionsTask.
     */
    private NearLocation mCurrentLocation;
    /**
     * Kept so that addMapMarker can put the base marker back after clearing the map. It is null
     * until initMap runs.
     */
    private MarkerOptions mBaseMarkerOptions;

    private static final String TAG = NearLocationChooseActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_near_location_choose);
        mMapView = findViewById(R.id.location_location_map);
        // The MapView needs onCreate with the saved state before it is used. The lifecycle
        // overrides below forward the rest of the calls.
        mMapView.onCreate(savedInstanceState);
        mRefreshLayout = findViewById(R.id.location_refresh_layout);
        mRecyclerView = findViewById(R.id.location_list_view);
        // The list and its listeners are set up before permission can start the first search,
        // which fills this adapter.
        initNearLocations();
        requestPermissionsTask();
    }

    /**
     * Requires location, its PoiItem and the LatLonPoint to be non-null, because all three are
     * dereferenced without a check.
     */
    private void initMap(NearLocation location) {
        mAMap = mMapView.getMap();
        mMyLocationStyle = new MyLocationStyle();
        //定位一次，且将视角移动到地图中心点。
        mMyLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        mAMap.setMyLocationStyle(mMyLocationStyle);//设置定位蓝点的Style
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示，非必需设置。
        mAMap.setMyLocationEnabled(false);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。

        // The listener only logs positions; it changes neither the camera nor the list.
        mAMap.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {

                RLog.d(TAG, "location -->" + location.getLatitude() + "---" + location
                        .getLongitude());
            }
        });
        // The CameraPosition arguments are target, zoom 14, tilt 20 and bearing 20. addMapMarker
        // uses the same zoom, tilt and bearing.
        changeCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition
                        (new LatLng(location
                                .getPoiItem().getLatLonPoint().getLatitude(), location.getPoiItem
                                ().getLatLonPoint().getLongitude()), 14, 20, 20)));

        // The base marker sits at the starting place with hue 240, while addMapMarker uses hue 0
        // for the chosen place, so the two can be told apart.
        mBaseMarkerOptions = new MarkerOptions()
                .position(new LatLng(location.getPoiItem().getLatLonPoint().getLatitude
                        (), location.getPoiItem().getLatLonPoint()
                        .getLongitude()))
                .icon(BitmapDescriptorFactory.defaultMarker(240));
        mAMap.addMarker(mBaseMarkerOptions);
        // First query, with an empty keyword around the starting place. The two flags are false,
        // true here, true, true on load-more, and false, false after a search.
        getPresenter().doQueryPoiSearch(mBaseActivity, "", location, false, true);

    }

    private void initNearLocations() {
        // Pull-to-refresh is off, so only load-more fetches pages. setNearLocationData turns
        // load-more off when the last page arrives.
        mRefreshLayout.setEnableRefresh(false).setEnableLoadMore(true);
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {

                // mCurrentLocation is set only once location permission is granted; until then
                // there is nothing to page.
                if (mCurrentLocation == null) {
                    refreshlayout.finishLoadMore();
                    return;
                }
                getPresenter().doQueryPoiSearch(mBaseActivity, "", mCurrentLocation, true,
                        true);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity,
                OrientationHelper.VERTICAL, false);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(mBaseActivity,
                OrientationHelper.VERTICAL, R.drawable.base_recycle_item_divider_1);

        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mNearLocationAdapter = new NearLocationAdapter();
        mRecyclerView.setAdapter(mNearLocationAdapter);
        mNearLocationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clears every flag first so that at most one item is selected.
                // notifyDataSetChanged then rebinds all rows, since both the old and the new
                // selected rows change.
                for (int i = 0; i < adapter.getData()
                        .size(); i++) {
                    NearLocation data = (NearLocation) adapter.getData().get(i);
                    data.setSelected(false);
                }
                NearLocation selectedLocation = (NearLocation) adapter.getData()
                        .get(position);

                selectedLocation.setSelected(true);
                adapter.notifyDataSetChanged();
                // Moves the second marker to the tapped place.
                addMapMarker(((NearLocation) adapter.getData().get(position)).getPoiItem
                        ().getLatLonPoint().getLatitude(), ((NearLocation) adapter.getData().get
                        (position)).getPoiItem().getLatLonPoint().getLongitude());

            }
        });
    }

    @Override
    public void onCreateActionBar(BaseRcjActivity<LCContacts.ILCPresenter>.ActionBar actionBar) {
        View navigationBar = actionBar.setActionBar(R.layout.rcj_action_bar_near_location_choose);
        ImageButton imgBtnBack = navigationBar.findViewById(R.id.location_imgbtn_nav_back);
        imgBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView tvNavTitle = navigationBar.findViewById(R.id.location_tv_nav_title);
        ImageButton imgBtnNavOption = navigationBar.findViewById(R.id.location_imgbtn_nav_option);
        TextView tvNavOption = navigationBar.findViewById(R.id.location_tv_nav_option);
        tvNavTitle.setText(R.string.rcj_near_location_choose_title);
        imgBtnNavOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without location permission there is no place (nor city) to search from yet, so
                // the tap asks for it again.
                if (mCurrentLocation == null) {
                    requestPermissionsTask();
                    return;
                }
                //跳转到搜索地址
                Intent intent = new Intent(mBaseActivity, SearchLocationActivity.class);
                // The search activity gets the starting place's city code under the key "city
                // code". Request code 1000 is matched again in onActivityResult.
                intent.putExtra("city code", mCurrentLocation.getPoiItem().getCityCode());
                startActivityForResult(intent, 1000);
            }
        });
        tvNavOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //返回选择的地址
                NearLocation location = null;
                // Takes the first selected item. If none is selected, a null extra is still
                // returned with RESULT_OK.
                for (int i = 0; i < mNearLocationAdapter.getData().size(); i++) {
                    if (mNearLocationAdapter.getData().get(i).isSelected()) {
                        location = mNearLocationAdapter.getData().get(i);
                        break;
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("location", location);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    public void setNearLocationData(List<NearLocation> data, int pageIndex, int currentPage) {
        // Stops the load-more spinner whatever page arrives, even one that adds nothing.
        mRefreshLayout.finishLoadMore();
        // Example: with pageIndex 1 and currentPage 3, the page is appended and load-more stays
        // on. With 3 and 3, it is appended and load-more is turned off. A pageIndex above
        // currentPage adds nothing.
        if (pageIndex < currentPage) {
            mNearLocationAdapter.addData(data);
        } else if (pageIndex == currentPage) {
            mNearLocationAdapter.addData(data);
            mRefreshLayout.setEnableLoadMore(false);
        }
        // Redraws the marker for the selected item after each page, for example the search result
        // added in onActivityResult. The clear() inside addMapMarker removes the earlier marker.
        for (NearLocation item : mNearLocationAdapter.getData()) {
            if (item.isSelected()) {
                addMapMarker(item.getPoiItem().getLatLonPoint().getLatitude(), item.getPoiItem().getLatLonPoint().getLongitude());
            }
        }
    }

    @Override
    public LCPresenter onBindPresenter() {
        return new LCPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // MapView calls are forwarded from each matching activity callback, here and in onResume,
        // onPause and onSaveInstanceState.
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();

        mMapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        mMapView.onSaveInstanceState(outState);

    }

    private void changeCamera(CameraUpdate update) {
        mAMap.moveCamera(update);
    }

    /**
     * Requires initMap to have run, because it uses both mAMap and mBaseMarkerOptions.
     */
    private void addMapMarker(double latitude, double longitude) {
        // clear() removes every marker, so the base marker is added again before the new one.
        // Afterwards the map holds just these two.
        mAMap.clear();
        mAMap.addMarker(mBaseMarkerOptions);
        MarkerOptions markerOptions = new MarkerOptions();
        LatLng latLng = new LatLng(latitude, longitude);
        markerOptions.position(latLng);
        markerOptions.draggable(false);//设置Marker不可拖动
        markerOptions.icon(BitmapDescriptorFactory.defaultMarker(0));
        final Marker marker = mAMap.addMarker(markerOptions);
        // The camera moves before projecting, so the screen coordinates below are computed for the
        // new view.
        mAMap.moveCamera(
                CameraUpdateFactory.newCameraPosition(new CameraPosition(latLng, 14, 20, 20)));
        LatLng markerLatLng = marker.getPosition();
        // The animation target is the point 25 dp above the marker on screen, converted back to
        // map coordinates.
        Point point = mAMap.getProjection().toScreenLocation(markerLatLng);
        point.y -= SizeUtils.dp2px(25);
        LatLng target = mAMap.getProjection().fromScreenLocation(point);
        TranslateAnimation animation = new TranslateAnimation(target);
        animation.setDuration(600);
        // The fraction rises and then falls: 0 at input 0, 0.375 at 0.25, 0.5 at 0.5, about 0.067
        // at 0.75 and 0 at 1. The marker therefore hops up to half the 25 dp and lands back on its
        // place within the 600 ms.
        animation.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                // 模拟重加速度的interpolator
                if (input <= 0.5) {
                    return (float) (0.5f - 2F * (0.5 - input) * (0.5 - input));
                } else {
                    return (float) (0.5f - Math.sqrt((input - 0.5f) * (1.5f - input)));
                }
            }
        });
        marker.setAnimation(animation);
        marker.startAnimation();
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(mBaseActivity, PermissionConstants.LOCATION_PERMISSIONS);
    }

    /**
     * EasyPermissions runs this again after a grant for request code 1111, which must equal the
     * code passed to requestPermissions below.
     */
    @AfterPermissionGranted(1111)
    public void requestPermissionsTask() {
        if (hasPermissions()) {
            // The launching Intent must carry a NearLocation under "location", because initMap
            // dereferences it.
            mCurrentLocation = getIntent().getParcelableExtra("location");
            initMap(mCurrentLocation);
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.base_permissions_location),
                    1111, PermissionConstants.LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions, which dispatches to the callbacks below and to the
        // @AfterPermissionGranted method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The @AfterPermissionGranted method alone goes on, once every permission is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is not asked again (a permanent one would loop); the map stays uninitialized
        // until a tap on search asks again and permission is granted.
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the search activity's reply when it carries data. Missing coordinates
        // default to 0.0 and go through the range check like any other point.
        if (requestCode == 1000 && data != null) {
            double longitude = data.getDoubleExtra("longitude", 0.0);
            double latitude = data.getDoubleExtra("latitude", 0.0);
            String poiName = data.getStringExtra("poi_name");
            String poiContent = data.getStringExtra("poi_content");
            // The LocationCalculator strategy decides whether the picked point lies in the allowed
            // range. The third tool argument is empty here.
            ClockOnCalculator clockOnCalculator = new ClockOnCalculator();
            clockOnCalculator.setClockOnStrategy(new LocationCalculator());
            boolean result = clockOnCalculator
                    .calculateRange(new ClockOnCalculator.CalculatorTool(latitude,
                            longitude, ""));
            if (result) {
                RLog.d(TAG, "onActivityResult latitude ->" + latitude);
                RLog.d(TAG, "onActivityResult longitude ->" + longitude);
                RLog.d(TAG, "onActivityResult poiName ->" + poiName);
                RLog.d(TAG, "onActivityResult poiContent ->" + poiContent);
                // Restarts the list with the picked place as its only item, already selected. The
                // keyword query below then appends nearby places after it.
                mNearLocationAdapter.setNewData(null);
                NearLocation location = new NearLocation();
                PoiItem poiItem = new PoiItem(poiName, new LatLonPoint(latitude, longitude),
                        poiName, poiContent);
                // The search ran in this city; keep it for the next search from this place.
                poiItem.setCityCode(mCurrentLocation.getPoiItem().getCityCode());
                location.setPoiItem(poiItem);
                location.setSelected(true);
                mNearLocationAdapter.addData(location);
                // The keyword is the picked place's name, while the location passed stays
                // mCurrentLocation.
                getPresenter().doQueryPoiSearch(mBaseActivity, poiName, mCurrentLocation, false, false);
            } else {
                showToast("该地点不在规定选择范围内");
            }

        }
    }
}
