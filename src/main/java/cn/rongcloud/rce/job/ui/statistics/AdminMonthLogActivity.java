/*
 * Screen for the monthly attendance summary that only inflates its layout and sets a title-only
 * action bar; it binds no presenter.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;

/**
 * 考勤汇总 按月筛选
 */

public class AdminMonthLogActivity extends BaseRcjActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.rcj_activity_admin_month_log);
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar bar) {
        super.onCreateActionBar(bar);

        actionBar.setTitle(getString(R.string.rcj_clock_month_log_title));
        // Hides the option image, so this action bar offers no option action.
        actionBar.getOptionImage().setVisibility(View.GONE);
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        return null;
    }
}
