// Stand-in for the AMap projection: a linear mapping between screen pixels and LatLng around the
// camera target, scaled by the zoom as on 256-pixel web tiles.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class Projection {

    private final LatLng mTarget;
    private final int mCenterX;
    private final int mCenterY;
    // Pixels per degree of longitude and of latitude.
    private final double mLngScale;
    private final double mLatScale;

    Projection(CameraPosition camera, int centerX, int centerY) {
        mTarget = camera.target;
        mCenterX = centerX;
        mCenterY = centerY;
        mLngScale = 256 * Math.pow(2, camera.zoom) / 360;
        mLatScale = mLngScale / Math.cos(Math.toRadians(mTarget.latitude));
    }

    public Point toScreenLocation(LatLng latLng) {
        return new Point((int) Math.round(mCenterX + (latLng.longitude - mTarget.longitude) * mLngScale),
                (int) Math.round(mCenterY - (latLng.latitude - mTarget.latitude) * mLatScale));
    }

    public LatLng fromScreenLocation(Point point) {
        return new LatLng(mTarget.latitude - (point.y - mCenterY) / mLatScale,
                mTarget.longitude + (point.x - mCenterX) / mLngScale);
    }
}
