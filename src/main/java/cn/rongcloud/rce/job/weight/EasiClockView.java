package cn.rongcloud.rce.job.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * The round clock-in button over the map: the blue wave rings under a ticking clock face.
 */
public class EasiClockView extends FrameLayout {

    public EasiClockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Builds the button once, the first time its page is shown; the clock face then redraws itself
     * every second.
     */
    public void init() {
        if (getChildCount() > 0) {
            return;
        }
        // The 150dp rings sit centred under the 175dp clock face.
        addView(new EasiWaveView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(new EasiTimerView(getContext()), new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }
}
