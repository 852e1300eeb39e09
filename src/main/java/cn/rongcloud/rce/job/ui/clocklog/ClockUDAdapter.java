/*
 * Binds ClockUDInfo items to rows inflated from rcj_item_clock_log_ud through ClockUDViewHolder.
 * convert sets nothing, so each row shows its layout unchanged.
 */
package cn.rongcloud.rce.job.ui.clocklog;

import android.view.View;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClockUDAdapter extends BaseQuickAdapter<ClockUDInfo, ClockUDAdapter.ClockUDViewHolder> {

    public ClockUDAdapter() {
        super(R.layout.rcj_item_clock_log_ud);
    }

    public static class ClockUDViewHolder extends BaseViewHolder {

        public ClockUDViewHolder(View view) {
            super(view);
        }
    }

    @Override
    protected void convert(ClockUDViewHolder helper, ClockUDInfo item) {

    }
}
