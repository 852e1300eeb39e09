// Stand-in for the AMap marker icon: the default pin's hue.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    private final float mHue;

    BitmapDescriptor(float hue) {
        mHue = hue;
    }
}
