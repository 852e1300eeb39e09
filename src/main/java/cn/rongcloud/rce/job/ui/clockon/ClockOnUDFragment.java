/*
 * Shows the clock-on screen: a map with all gestures and controls turned off, the clock view
 * placed over it, and a label saying whether the user is within clock-on range. On lazy load the
 * clock view is initialised and location permission is checked, and once it is held the
 * presenter's checkClockOnRange is started. Results arrive through the view callbacks
 * isInClockOnRange and initMap, which update the label and move the map. The map view is created
 * in onViewCreated and gets the fragment's resume, pause and destroy calls forwarded. bindView
 * must have assigned the views before onViewCreated and lazyLoad use them.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.rongcloud.rce.base.ui.base.fragment.LazyBaseFragment;
import cn.rongcloud.rce.job.PermissionConstants;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.contacts.clockaction.CAUDContacts;
import cn.rongcloud.rce.job.contacts.clockaction.CAUDPresenter;
import cn.rongcloud.rce.job.weight.EasiClockView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class ClockOnUDFragment extends LazyBaseFragment<CAUDContacts.ICAUDPresenter> implements CAUDContacts.ICAUDView, EasyPermissions.PermissionCallbacks {
    private TextureMapView mMapView;
    private AMap mAMap;
    private EasiClockView mEasiClockActionView;

    public static ClockOnUDFragment newInstance(String title) {

        Bundle args = new Bundle();
        ClockOnUDFragment fragment = new ClockOnUDFragment();
        fragment.setArguments(args);
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // mMapView is set in bindView, so that must run first; passing savedInstanceState lets the
        // map restore its own state.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(View v) {
        mMapView = v.findViewById(R.id.ud_location_map);
        mEasiClockActionView = v.findViewById(R.id.ud_click_action_view);
        ViewGroup.LayoutParams layoutParams = mMapView.getLayoutParams();
        // Map height is 70% of the screen height less 96dp and the action bar; e.g. a 1920px
        // screen, 288px for 96dp and a 168px bar give (1920-288-168)*0.7 = 1024px.
        layoutParams.height = (int) ((ScreenUtils.getScreenHeight() - SizeUtils.dp2px(96) - BarUtils.getActionBarHeight()) * 0.7);
        ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) mEasiClockActionView.getLayoutParams();
        // The clock view's top margin is half that same span minus 85dp, so it sits relative to
        // the map's vertical middle; with the same figures 1464*0.35 = 512, minus 255px for 85dp,
        // gives 257px.
        margin.topMargin = (int) ((ScreenUtils.getScreenHeight() - SizeUtils.dp2px(96) - BarUtils.getActionBarHeight()) * 0.35) - SizeUtils.dp2px(85);
    }

    @Override
    protected void lazyLoad() {
        // The clock view is set up before the permission flow, which may go straight on to
        // checkClockOnRange.
        mEasiClockActionView.init();
        stopInitLoading();
        requestPermissionsTask();

    }

    @Override
    public int setLayoutResource() {
        return R.layout.rcj_fragment_clock_ud;
    }

    @Override
    public CAUDContacts.ICAUDPresenter onBindPresenter() {
        return new CAUDPresenter(this);
    }

    @Override
    public void isInClockOnRange(boolean isInRange) {
        // Posts to the UI thread so the label can be set whatever thread this callback arrives on.
        mBaseActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (isInRange) {
                    ((TextView) mRootView.findViewById(R.id.rcj_location)).setText("已在打卡范围内");
                } else {
                    ((TextView) mRootView.findViewById(R.id.rcj_location)).setText("不在打卡范围内");
                }
            }
        });
    }

    @Override
    public void initMap(AMapLocation aMapLocation) {
        mAMap = mMapView.getMap();
        // 禁用定位按钮
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // 禁用所有手势
        mAMap.getUiSettings().setAllGesturesEnabled(false);
        // 禁用显示缩放按钮
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        int[] location = new int[2];
        mEasiClockActionView.getLocationInWindow(location); //获取在当前窗口内的绝对坐标
        // This call overwrites the window coordinates just stored, so location[1] below is the
        // clock view's on-screen top.
        mEasiClockActionView.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标
        //代码中设置地图的初始移动位置
        //设置地图中心点的像素点坐标。
        mAMap.setPointToCenter(ScreenUtils.getScreenWidth() / 2, location[1]);
        // Targets the reported location at zoom 14 with 20 degrees of tilt and 20 degrees of
        // bearing; moveCamera applies it at once, without animation.
        changeCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()), 14, 20, 20)));
    }

    /**
     * 改变视角
     */
    private void changeCamera(CameraUpdate update) {
        mAMap.moveCamera(update);
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(mBaseActivity, PermissionConstants.LOCATION_PERMISSIONS);
    }

    /**
     * EasyPermissions calls this again once every permission for request code 1111 is granted, so
     * this number and the one in the request below must match.
     */
    @AfterPermissionGranted(1111)
    public void requestPermissionsTask() {
        if (hasPermissions()) {
            getPresenter().checkClockOnRange(mBaseActivity);
        } else {
            // Ask for location permissions
            EasyPermissions.requestPermissions(this, getString(R.string.base_permissions_location), 1111, PermissionConstants.LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to EasyPermissions is what triggers the callbacks below and the rerun
        // of requestPermissionsTask.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The @AfterPermissionGranted method alone goes on, once every permission is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is not asked again (a permanent one would loop); the range stays unchecked.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view gets each fragment lifecycle step forwarded, as the map SDK requires;
        // onResume and onPause below do likewise.
        mMapView.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }
}
