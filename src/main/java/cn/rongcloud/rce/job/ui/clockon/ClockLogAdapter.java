/*
 * List adapter that inflates the statistic item layout for each String row but binds no data into
 * it.
 */
package cn.rongcloud.rce.job.ui.clockon;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class ClockLogAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    public ClockLogAdapter() {
        super(R.layout.rcj_item_statistic);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

    }
}
