/*
 * Adapter of plain strings for the statistics main list; convert binds nothing from each string,
 * so rows show the inflated layout as is.
 */
package cn.rongcloud.rce.job.ui.statistics;

import cn.rongcloud.rce.job.R;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 考勤汇总 主页面
 */

public class StatisticAdapter extends BaseQuickAdapter<String, BaseViewHolder> {


    public StatisticAdapter() {
        super(R.layout.rcj_item_statistic);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
    }
}
