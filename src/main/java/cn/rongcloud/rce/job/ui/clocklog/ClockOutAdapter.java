/*
 * Binds ClockOutInfo items to rows inflated from rcj_item_clock_log_out through
 * ClockViewOutHolder. convert sets nothing, so each row shows the layout as inflated.
 */
package cn.rongcloud.rce.job.ui.clocklog;

import android.view.View;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClockOutAdapter extends BaseQuickAdapter<ClockOutInfo, ClockOutAdapter.ClockViewOutHolder> {
    public ClockOutAdapter() {
        super(R.layout.rcj_item_clock_log_out);
    }

    public static class ClockViewOutHolder extends BaseViewHolder {

        public ClockViewOutHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(ClockViewOutHolder helper, ClockOutInfo item) {

    }
}
