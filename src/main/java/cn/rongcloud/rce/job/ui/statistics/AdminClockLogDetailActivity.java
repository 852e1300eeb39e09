/*
 * Screen that lists clock log entries in a vertical RecyclerView backed by AdminClockLogAdapter,
 * under a custom action bar with a back button, a title and a subtitle. onCreate sets the content
 * view before initLog looks up the list, and onCreateActionBar fills the header views; no
 * presenter is bound.
 */
package cn.rongcloud.rce.job.ui.statistics;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rongcloud.rce.base.assist.DividerItemDecoration;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.ui.statistics.entity.AdminClockLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 考勤汇总 打卡日志
 */

public class AdminClockLogDetailActivity extends BaseRcjActivity {

    private RecyclerView mRecyclerView;
    private TextView mMidTitle;
    private TextView mSubMidTitle;
    private AdminClockLogAdapter mAdminClockLogAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initLog, whose findViewById would otherwise find no list view and
        // return null.
        setContentView(R.layout.rcj_activity_admin_clock_log_detail);

        initLog();
    }

    private void initLog() {
        mRecyclerView = (RecyclerView) findViewById(R.id.admin_log_list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        // Draws the given drawable as a divider between rows.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mBaseActivity, LinearLayoutManager.VERTICAL, R.drawable.base_recycle_item_divider_1));
        mAdminClockLogAdapter = new AdminClockLogAdapter();
        mRecyclerView.setAdapter(mAdminClockLogAdapter);
        //测试
        List<AdminClockLog> clockLogs = new ArrayList<>();
        // Adds eight default-constructed entries, so the list shows eight rows.
        for (int i = 0; i < 8; i++) {
            clockLogs.add(new AdminClockLog());
        }
        // Replaces the adapter's data with these entries and redraws the list.
        mAdminClockLogAdapter.setNewData(clockLogs);
    }

    @Override
    public void onCreateActionBar(@NonNull ActionBar bar) {
        super.onCreateActionBar(bar);
        // Swaps in a custom action bar layout; the back button, title and subtitle are looked up
        // in this returned view, not in the activity content.
        View view = actionBar.setActionBar(R.layout.rcj_action_bar_admin_clock_log_detail);
        ((ImageButton) view.findViewById(R.id.clock_log_imgbtn_nav_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mMidTitle = (TextView) view.findViewById(R.id.clock_log_tv_nav_mid_title);
        mSubMidTitle = (TextView) view.findViewById(R.id.clock_log_tv_nav_mid_small_title);

        mMidTitle.setText(getString(R.string.rcj_clock_log_detail_location));
        mSubMidTitle.setText("9月28号");
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // Returns null, so this screen runs without a presenter.
        return null;
    }
}
