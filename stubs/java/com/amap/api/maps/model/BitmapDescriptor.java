// Stand-in for the AMap marker icon: markers are not drawn, so it holds nothing.
package com.amap.api.maps.model;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
