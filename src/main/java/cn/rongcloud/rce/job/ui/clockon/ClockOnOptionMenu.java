package cn.rongcloud.rce.job.ui.clockon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.rongcloud.rce.job.R;

/**
 * Drop-down menu under the clock-on bar's option button. Its one entry opens the clock log.
 */
public class ClockOnOptionMenu extends PopupWindow {

    public ClockOnOptionMenu(Context context) {
        // Focusable, so a tap outside or the back key closes it.
        super(LayoutInflater.from(context).inflate(R.layout.rcj_popup_clock_on_option, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void setOnItemClickListener(View.OnClickListener listener) {
        getContentView().findViewById(R.id.rcj_option_clock_log).setOnClickListener(listener);
    }
}
