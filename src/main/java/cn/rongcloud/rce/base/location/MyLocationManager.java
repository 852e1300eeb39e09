/*
 * Singleton around one AMap location client, used for single high-accuracy sign-in fixes.
 * initClient must run first: it creates the client and attaches the internal AMapLocationListener.
 * startLocationForSignIn then stores the caller's listener, applies the sign-in options and
 * restarts location. Each result reaches the internal listener, which reports success (error code
 * 0) or failure to the stored listener. destroyLocationClient releases and nulls the client, so
 * initClient is needed again before the next start.
 */
package cn.rongcloud.rce.base.location;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import io.rong.common.RLog;

public class MyLocationManager {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static MyLocationManager mInstance = new MyLocationManager();
    private MyLocationChangeListener mMyLocationChangeListener;
    private AMapLocationClient mLocationClient = null;

    private MyLocationManager() {
    }

    public static MyLocationManager getInstance() {
        return mInstance;
    }

    public void initClient(Context context) {
        //初始化定位
        mLocationClient = new AMapLocationClient(context);
        //设置定位回调监听
        mLocationClient.setLocationListener(mAMapLocationListener);
    }

    /**
     * Forwards every AMap result to mMyLocationChangeListener, so a listener must already be
     * stored by startLocationForSignIn before any result arrives.
     */
    AMapLocationListener mAMapLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    mMyLocationChangeListener.onMyLocationChanged(true, amapLocation);
                } else {
                    mMyLocationChangeListener.onMyLocationChanged(false, amapLocation);
                    RLog.e("AmapError","location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            } else {
                // A null result is reported as a failure, and the listener receives null as the
                // location.
                mMyLocationChangeListener.onMyLocationChanged(false, amapLocation);
            }
        }
    };

    /**
     * If initClient was never called or the client was destroyed, only the listener is stored and
     * no location request starts.
     */
    public void startLocationForSignIn(MyLocationChangeListener myLocationChangeListener) {
        setMyLocationChangeListener(myLocationChangeListener);
        //初始化AMapLocationClientOption对象
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //指定定位场景为签到
        locationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        //签到定位时，单次定位返回的定位结果有定位精度要求
        locationOption.setOnceLocationLatest(true);

        //设置定位参数
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(locationOption);
            // Stopping first means a request that is already running restarts with the new
            // options.
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
    }

    private void setMyLocationChangeListener(MyLocationChangeListener myLocationChangeListener) {
        this.mMyLocationChangeListener = myLocationChangeListener;
    }

    public void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
        }
    }

    public void destroyLocationClient() {
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
            // Nulling the client turns later stop and start calls into no-ops until initClient
            // runs again.
            mLocationClient = null;
        }
    }

    public interface MyLocationChangeListener {
        void onMyLocationChanged(boolean success, AMapLocation aMapLocation);
    }
}
