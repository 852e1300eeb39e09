/*
 * Adapter for a list of PersonalClockLog rows, each built from the item layout passed to the
 * superclass and held in PersonalClockLogHolder.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.view.View;

import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.statistics.entity.PersonalClockLog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 人员汇总 打卡日志
 */

public class PersonalClockLogAdapter extends BaseQuickAdapter<PersonalClockLog, PersonalClockLogAdapter.PersonalClockLogHolder> {

    public PersonalClockLogAdapter() {
        super(R.layout.rcj_item_personal_clock_log);
    }

    /**
     * Binds no item fields, so each row keeps the layout as inflated.
     */
    @Override
    protected void convert(PersonalClockLogHolder helper, PersonalClockLog item) {
    }

    public static class PersonalClockLogHolder extends BaseViewHolder {

        public PersonalClockLogHolder(View view) {
            super(view);
        }
    }
}
