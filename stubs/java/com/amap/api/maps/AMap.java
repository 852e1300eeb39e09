// Stand-in for the AMap map controller: keeps camera, markers, settings and the my-location
// listener; the my-location dot is fed from the device's last known location.
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final View mView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final UiSettings mUiSettings = new UiSettings();
    private final List<Marker> mMarkers = new ArrayList<>();
    private CameraPosition mCameraPosition = new CameraPosition(new LatLng(0, 0), 10, 0, 0);
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private boolean mMyLocationEnabled;
    // Screen point of the camera target; -1 means the middle of the view.
    private int mCenterX = -1;
    private int mCenterY = -1;

    AMap(View view) {
        mView = view;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    public void setPointToCenter(int x, int y) {
        mCenterX = x;
        mCenterY = y;
    }

    public void moveCamera(CameraUpdate update) {
        mCameraPosition = update.mCameraPosition;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        mMyLocationStyle = style;
    }

    /**
     * Turning it on delivers the device's last known location once, on the main thread, to the
     * listener set by then.
     */
    public void setMyLocationEnabled(boolean enabled) {
        mMyLocationEnabled = enabled;
        if (enabled) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    deliverMyLocation();
                }
            });
        }
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    /**
     * The marker is only stored, never drawn, whereas the AMap SDK shows it on the map.
     */
    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    public void clear() {
        mMarkers.clear();
    }

    public Projection getProjection() {
        int x = mCenterX >= 0 ? mCenterX : mView.getWidth() / 2;
        int y = mCenterY >= 0 ? mCenterY : mView.getHeight() / 2;
        return new Projection(mCameraPosition, x, y);
    }

    private void deliverMyLocation() {
        if (!mMyLocationEnabled) {
            return;
        }
        LocationManager manager = (LocationManager) mView.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        // Uses the newest last known fix of the enabled providers rather than the AMap SDK's own
        // positioning; with none, neither the camera nor the listener is told.
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                newest = location;
            }
        }
        if (newest == null) {
            return;
        }
        if (mMyLocationStyle.getMyLocationType() == MyLocationStyle.LOCATION_TYPE_LOCATE) {
            mCameraPosition = new CameraPosition(new LatLng(newest.getLatitude(),
                    newest.getLongitude()), mCameraPosition.zoom, 0, 0);
        }
        if (mOnMyLocationChangeListener != null) {
            mOnMyLocationChangeListener.onMyLocationChange(newest);
        }
    }
}
