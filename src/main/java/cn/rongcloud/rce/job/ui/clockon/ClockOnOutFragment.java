/*
 * Outside clock-on page. Once lazily loaded, it checks the location permissions and then asks
 * MyLocationManager for a position. On success, it hands that position to the presenter, whose POI
 * lookup returns through updateLocationInfo. It also centers a gesture-locked map under the clock
 * button. Tapping the POI name opens a chooser for another nearby place, and tapping "add remark"
 * opens a remark editor; both results return through onActivityResult and update the page. The map
 * view's lifecycle calls are forwarded to it.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rongcloud.rce.base.assist.GlideHelper;
import cn.rongcloud.rce.base.location.MyLocationManager;
import cn.rongcloud.rce.base.ui.base.fragment.LazyBaseFragment;
import cn.rongcloud.rce.job.PermissionConstants;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.contacts.clockaction.CAOutContacts;
import cn.rongcloud.rce.job.contacts.clockaction.CAOutPresenter;
import cn.rongcloud.rce.job.ui.addremark.RemarkAddActivity;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocation;
import cn.rongcloud.rce.job.ui.locationchoose.NearLocationChooseActivity;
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

import io.rong.common.RLog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 外出打卡界面
 */
public class ClockOnOutFragment extends LazyBaseFragment<CAOutContacts.ICAOutPresenter>
        implements CAOutContacts.ICAOutView, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_ADD_REMARK = 6666;
    private static final int REQUEST_CODE_PICK_LOCATION = 6668;
    private static final int REQUEST_CODE_LOCATION_PERMISSION = 1111;

    private TextureMapView mMapView;
    private AMap mAMap;
    private EasiClockView mClockOnButton;
    private RelativeLayout mRemarkArea;

    /**
     * location info
     */
    private NearLocation mCurrentLocation;
    private TextView mPoiNameText;
    private TextView mPoiAddressText;
    private TextView mLocationSearching;

    /**
     * remark
     */
    private TextView mAddRemarkText;
    private ImageView mPhotoImage;
    private TextView mRemarkContentText;
    private TextView mPhotoNumText;

    public static ClockOnOutFragment newInstance(String title) {
        Bundle args = new Bundle();
        ClockOnOutFragment fragment = new ClockOnOutFragment();
        fragment.setArguments(args);
        fragment.setTitle(title);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // TextureMapView needs onCreate before use. This relies on bindView having already
        // assigned mMapView.
        mMapView.onCreate(savedInstanceState);
    }

    @Override
    public void bindView(View view) {
        mMapView = (TextureMapView) view.findViewById(R.id.out_location_map);
        mClockOnButton = (EasiClockView) view.findViewById(R.id.out_clock_on);
        ViewGroup.LayoutParams layoutParams = mMapView.getLayoutParams();
        // Usable height is screen height minus 96dp minus the action bar height, and the map takes
        // 70% of it. For example, on a 1920px screen at density 3 (96dp = 288px) with a 168px
        // action bar: 1464 * 0.7 = 1024.8, truncated to 1024.
        layoutParams.height = (int) ((ScreenUtils.getScreenHeight() - SizeUtils.dp2px(96)
                - BarUtils.getActionBarHeight()) * 0.7);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mClockOnButton.getLayoutParams();
        // 0.35 is half of the map's 0.7, so the button's top sits 85dp above the map's vertical
        // middle. With the numbers above: 512 - 255 = 257px.
        params.topMargin = (int) ((ScreenUtils.getScreenHeight() - SizeUtils.dp2px(96)
                - BarUtils.getActionBarHeight()) * 0.35) - SizeUtils.dp2px(85);

        mPoiNameText = (TextView) view.findViewById(R.id.out_location_poi_title);
        mPoiAddressText = (TextView) view.findViewById(R.id.out_location_poi_content);
        mAddRemarkText = (TextView) view.findViewById(R.id.out_add_remark);
        mPhotoImage = (ImageView) view.findViewById(R.id.out_remark_first_photo);
        mPhotoNumText = (TextView) view.findViewById(R.id.out_remark_photo_num);
        mRemarkContentText = (TextView) view.findViewById(R.id.out_remark_content);
        mRemarkArea = (RelativeLayout) view.findViewById(R.id.out_remark_layout);
        mLocationSearching = (TextView) view.findViewById(R.id.out_searching);

        mAddRemarkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent addIntent = new Intent(mBaseActivity, RemarkAddActivity.class);
                startActivityForResult(addIntent, REQUEST_CODE_ADD_REMARK);
            }
        });

        mPoiNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent pickLocation = new Intent(mBaseActivity, NearLocationChooseActivity.class);
                // May still be null if no POI has arrived yet.
                pickLocation.putExtra("location", mCurrentLocation);
                startActivityForResult(pickLocation, REQUEST_CODE_PICK_LOCATION);
            }
        });

        mClockOnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The clock button only opens a prompt sheet. Nothing is submitted from here.
                new PromptBottomSheetDialog(mBaseActivity).show();
            }
        });
    }

    @Override
    protected void lazyLoad() {
        // Prepares the clock view and clears the initial loading state before starting the
        // permission and location flow.
        mClockOnButton.init();
        stopInitLoading();
        requestPermissionsTask();
    }

    @Override
    public void updateLocationInfo(NearLocation location) {
        // A null result, such as a chooser returning no "location" extra, is ignored. The previous
        // location and the current visibility are kept.
        if (location == null) {
            return;
        }
        mCurrentLocation = location;
        mPoiNameText.setVisibility(View.VISIBLE);
        mPoiAddressText.setVisibility(View.VISIBLE);
        mLocationSearching.setVisibility(View.GONE);
        // The trailing "  >" marks the title as tappable for choosing another place.
        mPoiNameText.setText(location.getPoiItem().getTitle() + "  >");
        mPoiAddressText.setText(location.getPoiItem().getSnippet());
    }

    private void updateRemarkInfo(String content, List<String> imgList) {
        // Empty text with no photos restores the add prompt. Otherwise the remark panel shows the
        // text, the photo count and the first photo.
        if (TextUtils.isEmpty(content) && imgList.size() < 1) {
            mAddRemarkText.setVisibility(View.VISIBLE);
            mRemarkArea.setVisibility(View.GONE);
        } else {
            mAddRemarkText.setVisibility(View.GONE);
            mRemarkArea.setVisibility(View.VISIBLE);
            mRemarkContentText.setText(content);
            mPhotoNumText.setText(imgList.size() + "");
            // 只有文字备注时没有图片可显示
            if (!imgList.isEmpty()) {
                GlideHelper.displayImage(mBaseActivity, mPhotoImage, imgList.get(0));
            }
        }
    }

    private void getMyLocation() {
        // Shows "searching" in place of the POI text until updateLocationInfo swaps them back.
        mPoiNameText.setVisibility(View.GONE);
        mPoiAddressText.setVisibility(View.GONE);
        mLocationSearching.setVisibility(View.VISIBLE);

        MyLocationManager locationManager = MyLocationManager.getInstance();
        locationManager.initClient(mBaseActivity);
        locationManager.startLocationForSignIn(new MyLocationManager.MyLocationChangeListener() {
            @Override
            public void onMyLocationChanged(boolean isSuccess, AMapLocation aMapLocation) {
                if (isSuccess) {
                    RLog.d("LazyLoadFragment", "checkClockOnRange location -->"
                            + aMapLocation.getLatitude() + " and " + aMapLocation.getLongitude());
                    // The POI lookup and the map setup start together. The POI result arrives
                    // later through updateLocationInfo.
                    getPresenter().getLocationPoi(mBaseActivity, aMapLocation);
                    initMap(aMapLocation);
                } else {
                    // On failure, the "searching" text stays visible.
                    showToast("定位失败");
                }
            }
        });
    }

    private void initMap(AMapLocation location) {
        mAMap = mMapView.getMap();
        mAMap.getUiSettings().setMyLocationButtonEnabled(false);
        // All gestures and controls are disabled, so the map serves as a fixed backdrop.
        mAMap.getUiSettings().setAllGesturesEnabled(false);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        int[] buttonLocation = new int[2];
        mClockOnButton.getLocationInWindow(buttonLocation);
        // Both calls fill the same array, so the on-screen coordinates overwrite the in-window
        // ones. Index 1 is the y value.
        mClockOnButton.getLocationOnScreen(buttonLocation);
        // The map's center point becomes the horizontal middle of the screen at the button's y, so
        // the location appears behind the button.
        mAMap.setPointToCenter(ScreenUtils.getScreenWidth() / 2, buttonLocation[1]);
        changeCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition(new LatLng(location.getLatitude(), location.getLongitude()),
                        14f, 20f, 20f)));
    }

    private void changeCamera(CameraUpdate update) {
        mAMap.moveCamera(update);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.rcj_fragment_clock_out;
    }

    @Override
    public CAOutPresenter onBindPresenter() {
        return new CAOutPresenter(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any returned Intent is applied, while a null Intent is
        // skipped.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_ADD_REMARK:
                // Keys must match what RemarkAddActivity puts in its result.
                String remarkContent = data.getStringExtra("remark_text");
                List<String> imgList = data.getStringArrayListExtra("remark_photos");
                updateRemarkInfo(remarkContent, imgList);
                break;
            case REQUEST_CODE_PICK_LOCATION:
                // The chooser returns the picked place under the same "location" key used to send
                // it.
                NearLocation location = (NearLocation) data.getParcelableExtra("location");
                updateLocationInfo(location);
                break;
        }
    }

    private boolean hasPermissions() {
        return EasyPermissions.hasPermissions(mBaseActivity, PermissionConstants.LOCATION_PERMISSIONS);
    }

    /**
     * EasyPermissions calls this again once every permission for code 1111 is granted. It then
     * takes the hasPermissions branch.
     */
    @AfterPermissionGranted(REQUEST_CODE_LOCATION_PERMISSION)
    public void requestPermissionsTask() {
        if (hasPermissions()) {
            getMyLocation();
        } else {
            EasyPermissions.requestPermissions(this, getString(R.string.base_permissions_location),
                    REQUEST_CODE_LOCATION_PERMISSION,
                    PermissionConstants.LOCATION_PERMISSIONS);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers the callbacks below and the annotated
        // method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The @AfterPermissionGranted method alone goes on, once every permission is granted.
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A denial is not asked again (a permanent one would loop); the tab stays without a location.
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view releases its resources with the fragment. The same forwarding applies to
        // resume, pause and save below.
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

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }
}
