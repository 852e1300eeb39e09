/*
 * Screen that shows a person's clock log entries in a vertical RecyclerView backed by
 * PersonalClockLogAdapter, under the standard action bar with a title and the option image hidden.
 * PersonalMonthLogActivity opens it; it binds no presenter.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.rongcloud.rce.base.assist.DividerItemDecoration;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.ui.statistics.entity.PersonalClockLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡日志
 */

public class PersonalClockLogDetailActivity extends BaseRcjActivity {

    private RecyclerView mRecyclerView;
    private PersonalClockLogAdapter mPersonalClockLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Has to run before initLog so that findViewById can find the list view.
        setContentView(R.layout.rcj_activity_personal_clock_log_detail);

        initLog();
    }

    private void initLog() {
        mRecyclerView = (RecyclerView) findViewById(R.id.person_log_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Adds a divider drawable between rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mBaseActivity, LinearLayoutManager.VERTICAL, R.drawable.base_recycle_item_divider_1));
        mPersonalClockLogAdapter = new PersonalClockLogAdapter();
        mRecyclerView.setAdapter(mPersonalClockLogAdapter);
        //测试
        List<PersonalClockLog> clockLogs = new ArrayList<>();
        // Eight default-constructed entries, giving eight rows.
        for (int i = 0; i < 8; i++) {
            clockLogs.add(new PersonalClockLog());
        }
        // setNewData replaces whatever the adapter held and refreshes the list.
        mPersonalClockLogAdapter.setNewData(clockLogs);
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar actionBar) {
        super.onCreateActionBar(actionBar);
        actionBar.setTitle(getString(R.string.rcj_ap_clock_log_detail_title));
        // Hides the option image, unlike PersonalMonthLogActivity, which shows it and opens a
        // selector from onOptionClick.
        actionBar.getOptionImage().setVisibility(View.GONE);
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // Null presenter, so no presenter logic runs here.
        return null;
    }
}
