/*
 * Presenter that decides whether the user may clock in, trying Wi-Fi first and location second.
 * One ClockOnCalculator is given the Wi-Fi strategy and checked against the current BSSID; a match
 * reports in range at once. Otherwise MyLocationManager is set up and a single fix is requested.
 * When that fix arrives, the same calculator switches to the location strategy and checks the
 * coordinates. The view then gets true plus initMap, or false when the fix fails or is out of
 * range.
 */
package cn.rongcloud.rce.job.contacts.clockaction;

import android.content.Context;

import cn.rongcloud.rce.base.location.MyLocationManager;
import cn.rongcloud.rce.base.ui.base.BaseXPresenter;
import cn.rongcloud.rce.job.ui.clockon.ClockOnCalculator;
import cn.rongcloud.rce.job.ui.clockon.LocationCalculator;
import cn.rongcloud.rce.job.ui.clockon.WifiCalculator;

import com.amap.api.location.AMapLocation;

import io.rong.common.RLog;

public class CAUDPresenter extends BaseXPresenter<CAUDContacts.ICAUDView> implements CAUDContacts.ICAUDPresenter {
    private static final String TAG = CAUDPresenter.class.getSimpleName();

    public CAUDPresenter(CAUDContacts.ICAUDView view) {
        super(view);
    }

    @Override
    public void checkClockOnRange(Context context) {
        // 获取用户当前WIFI信息，判断是否达到签到条件
        final ClockOnCalculator clockOnCalculator = new ClockOnCalculator();
        clockOnCalculator.setClockOnStrategy(new WifiCalculator());
        // The Wi-Fi check gets only the BSSID from the tool; both coordinates are passed as zero.
        if (clockOnCalculator.calculateRange(new ClockOnCalculator.CalculatorTool(0, 0,
                WifiCalculator.getWifiBSSID()))) {
            // wifi符合打卡条件
            getView().isInClockOnRange(true);
        } else {
            // wifi不符，采用定位的方式判断是否在打卡范围内

            MyLocationManager.getInstance().initClient(context);
            // The answer comes back later on this callback, so checkClockOnRange returns before
            // the view is told anything in this branch.
            MyLocationManager.getInstance().startLocationForSignIn(new MyLocationManager.MyLocationChangeListener() {
                @Override
                public void onMyLocationChanged(boolean isSuccess, AMapLocation aMapLocation) {
                    if (isSuccess) {
                        RLog.d(TAG, "checkClockOnRange location -->" + aMapLocation.getLatitude() +
                                " and " + aMapLocation.getLongitude());
                        // The calculator is final so this callback can capture it; swapping its
                        // strategy here reuses the same object for the location check.
                        clockOnCalculator.setClockOnStrategy(new LocationCalculator());
                        if (clockOnCalculator.calculateRange(new ClockOnCalculator.CalculatorTool(aMapLocation.getLatitude()
                                , aMapLocation.getLongitude(), ""))) {
                            if (getView() != null) {
                                getView().isInClockOnRange(true);
                                // initMap is called only on an in-range location result, never
                                // after a Wi-Fi match or a failed fix.
                                getView().initMap(aMapLocation);
                            }
                        } else {
                            if (getView() != null) {
                                getView().isInClockOnRange(false);
                            }
                        }
                    } else {
                        if (getView() != null) {
                            getView().isInClockOnRange(false);
                        }
                    }
                }
            });
        }
    }
}
