// Stand-in for the AMap UI settings: keeps the flags; nothing is drawn.
package com.amap.api.maps;

public class UiSettings {

    private boolean mMyLocationButtonEnabled;
    private boolean mAllGesturesEnabled = true;
    private boolean mZoomControlsEnabled = true;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
    }

    public void setAllGesturesEnabled(boolean enabled) {
        mAllGesturesEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        mZoomControlsEnabled = enabled;
    }
}
