// Stand-in for the AMap marker options: only the position is kept, as markers are not drawn.
package com.amap.api.maps.model;

public class MarkerOptions {

    LatLng mPosition;

    public MarkerOptions position(LatLng latLng) {
        mPosition = latLng;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor descriptor) {
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
