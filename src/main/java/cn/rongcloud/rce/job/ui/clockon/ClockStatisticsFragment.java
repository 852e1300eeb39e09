/*
 * Shows clock-on statistics: a calendar whose current year and month appear as the host activity's
 * title, and below it a list whose header holds a tappable summary and a grid of staff entries.
 * bindView wires the calendar, sets the title for the starting month and builds the list, then
 * initBaseContent adds the header and fills the staff grid. The host activity must be a
 * ClockOnActivity, since the title is set through a cast to it. No presenter is bound.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import cn.rongcloud.rce.base.assist.DividerGridItemDecoration;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.base.ui.base.fragment.BaseFragment;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.ui.statistics.AdminClockLogDetailActivity;
import cn.rongcloud.rce.job.ui.statistics.StatisticAdapter;
import cn.rongcloud.rce.job.ui.statistics.StatisticOutStaffAdapter;
import cn.rongcloud.rce.lib.model.StaffInfo;

import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.List;

public class ClockStatisticsFragment extends BaseFragment implements CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener {

    private CalendarView mCalendarView;
    private CalendarLayout mCalendarLayout;
    private RecyclerView mRecyclerView;
    private RecyclerView mStaffRecyclerView;
    private StatisticOutStaffAdapter mStatisticOutStaffAdapter;

    public static ClockStatisticsFragment newInstance() {

        Bundle args = new Bundle();
        ClockStatisticsFragment fragment = new ClockStatisticsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindView(View v) {
        mCalendarView = v.findViewById(R.id.statistic_calendar_view);
        mCalendarLayout = v.findViewById(R.id.statistic_calendar_layout);
        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        // The calendar's current date is read once and used both to scroll to today and for the
        // first title.
        int year = mCalendarView.getCurYear();
        int month = mCalendarView.getCurMonth();
        int currentDay = mCalendarView.getCurDay();
        mCalendarView.scrollToCalendar(year, month, currentDay);
        // Keeps the host title in step as the user pages through months; the call after this block
        // covers the starting month, e.g. month 3 of year y gives the text y年3月.
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                ((ClockOnActivity) mBaseActivity).setStatisticsTitle(year + "年" + month + "月");
            }
        });
        ((ClockOnActivity) mBaseActivity).setStatisticsTitle(year + "年" + month + "月");

        mRecyclerView = v.findViewById(R.id.statistic_calendar_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        StatisticAdapter adapter = new StatisticAdapter();
        mRecyclerView.setAdapter(adapter);
        // The adapter must exist before initBaseContent runs, since that method attaches the
        // header view to it.
        initBaseContent(adapter);
    }

    private void initBaseContent(StatisticAdapter statisticAdapter) {
        View headerView = LayoutInflater.from(mBaseActivity).inflate(R.layout.rcj_header_clock_statistics, null);
        // The whole summary layout in the header is the tap target that opens
        // AdminClockLogDetailActivity.
        headerView.findViewById(R.id.clock_statistic_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mBaseActivity, AdminClockLogDetailActivity.class);
                startActivity(intent);
            }
        });
        statisticAdapter.addHeaderView(headerView);
        mStaffRecyclerView = headerView.findViewById(R.id.statistic_out_staff_list_view);
        // Five columns, so the eight entries below fill one full row of five and a second row of
        // three.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mBaseActivity, 5);
        mStaffRecyclerView.setLayoutManager(gridLayoutManager);
        // The decoration gets a 30dp size and a transparent colour, so whatever it draws stays
        // invisible.
        mStaffRecyclerView.addItemDecoration(new DividerGridItemDecoration(SizeUtils.dp2px(30), ContextCompat.getColor(mBaseActivity, R.color.base_color_transparent)));
        mStatisticOutStaffAdapter = new StatisticOutStaffAdapter();
        mStaffRecyclerView.setAdapter(mStatisticOutStaffAdapter);
        List<StaffInfo> staffInfos = new ArrayList<>();
        // Eight StaffInfo objects built with no arguments fill the grid.
        for (int i=0; i< 8; i++) {
            staffInfos.add(new StaffInfo());
        }
        mStatisticOutStaffAdapter.setNewData(staffInfos);
    }

    @Override
    public int setLayoutResource() {
        return R.layout.rcj_fragment_clock_statistics;
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        return null;
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {

    }

    @Override
    public void onYearChange(int year) {

    }
}
