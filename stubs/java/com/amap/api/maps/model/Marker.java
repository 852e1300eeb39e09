// Stand-in for the AMap marker: keeps its current position and its move animation.
package com.amap.api.maps.model;

import com.amap.api.maps.model.animation.TranslateAnimation;

public class Marker {

    private LatLng mPosition;
    private TranslateAnimation mAnimation;

    public Marker(MarkerOptions options) {
        mPosition = options.mPosition;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public void setPosition(LatLng position) {
        mPosition = position;
    }

    public void setAnimation(TranslateAnimation animation) {
        mAnimation = animation;
    }

    public boolean startAnimation() {
        if (mAnimation == null) {
            return false;
        }
        // Only the stored position moves; the AMap SDK also redraws the marker.
        mAnimation.start(this);
        return true;
    }
}
