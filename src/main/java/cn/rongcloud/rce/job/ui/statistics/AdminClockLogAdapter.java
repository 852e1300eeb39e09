/*
 * Adapter for a list of AdminClockLog rows, each built from the item layout passed to the
 * superclass and held in AdminClockLogHolder.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.view.View;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.statistics.entity.AdminClockLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 考勤汇总 打卡日志
 */

public class AdminClockLogAdapter extends BaseQuickAdapter<AdminClockLog, AdminClockLogAdapter.AdminClockLogHolder> {

    public AdminClockLogAdapter() {
        super(R.layout.rcj_item_admin_clock_log);
    }

    /**
     * Binds nothing from the item, so every row shows the layout as inflated.
     */
    @Override
    protected void convert(AdminClockLogHolder helper, AdminClockLog item) {
    }

    public static class AdminClockLogHolder extends BaseViewHolder {

        public AdminClockLogHolder(View view) {
            super(view);
        }
    }
}
