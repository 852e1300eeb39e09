// Stand-in for the AMap marker move animation: moves the marker toward the target over the
// duration, as far as the interpolator says at each frame.
package com.amap.api.maps.model.animation;

import android.animation.ValueAnimator;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

public class TranslateAnimation {

    private final LatLng mTarget;
    private long mDuration;
    private Interpolator mInterpolator;

    public TranslateAnimation(LatLng target) {
        mTarget = target;
    }

    public void setDuration(long duration) {
        mDuration = duration;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    /**
     * Called by Marker.startAnimation on the main thread.
     */
    public void start(final Marker marker) {
        final LatLng from = marker.getPosition();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(mDuration);
        animator.setInterpolator(mInterpolator);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (Float) animation.getAnimatedValue();
                marker.setPosition(new LatLng(from.latitude + (mTarget.latitude - from.latitude) * f,
                        from.longitude + (mTarget.longitude - from.longitude) * f));
            }
        });
        animator.start();
    }
}
