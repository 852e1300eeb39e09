// Stand-in for the AMap my-location style: keeps the location type.
package com.amap.api.maps.model;

public class MyLocationStyle {

    // Locate once and move the camera to the location.
    public static final int LOCATION_TYPE_LOCATE = 1;

    private int mMyLocationType = LOCATION_TYPE_LOCATE;

    public MyLocationStyle myLocationType(int type) {
        mMyLocationType = type;
        return this;
    }

    public int getMyLocationType() {
        return mMyLocationType;
    }
}
