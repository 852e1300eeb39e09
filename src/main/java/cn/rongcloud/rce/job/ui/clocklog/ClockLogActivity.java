/*
 * Shows a month calendar with colored marks on fixed days of the current month. Below it is a list
 * whose header holds two nested lists, filled with ClockUDInfo and ClockOutInfo rows. onCreate
 * builds the mark map through getSchemeCalendar, scrolls to today, and adds a month-change
 * listener that keeps the action-bar month name and year in step with the visible month.
 * onCreateActionBar assigns mMidTitle and mSubMidTitle, so it must have run before onCreate
 * reaches the title lines. Its option text opens PersonalMonthLogActivity.
 */
package cn.rongcloud.rce.job.ui.clocklog;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import cn.rongcloud.rce.base.assist.DividerItemDecoration;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.contacts.clocklog.CLContacts;
import cn.rongcloud.rce.job.ui.clockon.ClockLogAdapter;
import cn.rongcloud.rce.job.ui.statistics.PersonalMonthLogActivity;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class ClockLogActivity
    extends BaseRcjActivity<CLContacts.CLPresenter>
    implements CLContacts.CLView, CalendarView.OnCalendarSelectListener,
               CalendarView.OnYearChangeListener {
  @Override
  public CLContacts.CLPresenter onBindPresenter() {
    return null;
  }

  private TextView mTextOption;
  private TextView mMidTitle;
  private TextView mSubMidTitle;
  private CalendarView mCalendarView;
  private CalendarLayout mCalendarLayout;
  private RecyclerView mUDRecyclerView;
  private ClockUDAdapter mClockUDAdapter;

  private RecyclerView mOutRecyclerView;
  private ClockOutAdapter mClockOutAdapter;

  /**
   * These are the two values the random flag in getSchemeCalendar can take: 0 adds the 0xFF3A91F3
   * sub-scheme and 1 adds the 0xFFFECA36 one.
   */
  private static final int CLOCK_ON_FLAG_ABNORMAL = 0;
  private static final int CLOCK_ON_FLAG_NORMAL = 1;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.rcj_activity_clock_log);
    mCalendarView = (CalendarView) findViewById(R.id.calendarView);
    mCalendarLayout = (CalendarLayout) findViewById(R.id.calendarLayout);
    mCalendarView.setOnCalendarSelectListener(this);
    mCalendarView.setOnYearChangeListener(this);
    int curYear = mCalendarView.getCurYear();
    int curMonth = mCalendarView.getCurMonth();
    int curDay = mCalendarView.getCurDay();
    // Each entry is keyed by the string form of a Calendar built with the same arguments as its
    // value. The helper is called twice per entry, so key and value come from separate objects,
    // and each call draws its own random flag.
    Map<String, Calendar> map = new HashMap<>();
    // The marked days are fixed at 3, 6, 9, 13, 14, 15, 18, 25 and 27 of the current month,
    // whatever the month's length.
    map.put(getSchemeCalendar(curYear, curMonth, 3, 0xFF40DB25, "假").toString(),
        getSchemeCalendar(curYear, curMonth, 3, 0xFF40DB25, "假"));
    map.put(getSchemeCalendar(curYear, curMonth, 6, 0xFFe69138, "事").toString(),
        getSchemeCalendar(curYear, curMonth, 6, 0xFFe69138, "事"));
    map.put(getSchemeCalendar(curYear, curMonth, 9, 0xFFdf1356, "议").toString(),
        getSchemeCalendar(curYear, curMonth, 9, 0xFFdf1356, "议"));
    map.put(getSchemeCalendar(curYear, curMonth, 13, 0xFFedc56d, "记").toString(),
        getSchemeCalendar(curYear, curMonth, 13, 0xFFedc56d, "记"));
    map.put(getSchemeCalendar(curYear, curMonth, 14, 0xFFedc56d, "记").toString(),
        getSchemeCalendar(curYear, curMonth, 14, 0xFFedc56d, "记"));
    map.put(getSchemeCalendar(curYear, curMonth, 15, 0xFFaacc44, "假").toString(),
        getSchemeCalendar(curYear, curMonth, 15, 0xFFaacc44, "假"));
    map.put(getSchemeCalendar(curYear, curMonth, 18, 0xFFbc13f0, "记").toString(),
        getSchemeCalendar(curYear, curMonth, 18, 0xFFbc13f0, "记"));
    map.put(getSchemeCalendar(curYear, curMonth, 25, 0xFF13acf0, "假").toString(),
        getSchemeCalendar(curYear, curMonth, 25, 0xFF13acf0, "假"));
    map.put(getSchemeCalendar(curYear, curMonth, 27, 0xFF13acf0, "多").toString(),
        getSchemeCalendar(curYear, curMonth, 27, 0xFF13acf0, "多"));
    mCalendarView.setSchemeDate(map);
    // The view moves to today after the marks are set, so the first visible month already shows
    // them.
    mCalendarView.scrollToCalendar(curYear, curMonth, curDay);
    String[] array = getResources().getStringArray(R.array.rcj_month_string_array);
    // The month is treated as 1-based: March gives 3, which reads index 2 of the month-name array.
    String monthName = array[curMonth - 1];
    mMidTitle.setText(monthName);
    mSubMidTitle.setText("" + curYear);
    // Swiping to another month repeats the title lookup, so month 12 reads index 11 and the small
    // title shows that month's year.
    mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
      @Override public void onMonthChange(int year, int month) {
        String[] array = getResources().getStringArray(R.array.rcj_month_string_array);
        String monthName = array[month - 1];
        mMidTitle.setText(monthName);
        mSubMidTitle.setText("" + year);
      }
    });

    // The outer list gets a ClockLogAdapter with no data of its own. Its header view is what holds
    // the two inner lists.
    RecyclerView recyclerView = findViewById(R.id.recyclerView);
    recyclerView.setLayoutManager(new LinearLayoutManager(mBaseActivity, LinearLayoutManager.VERTICAL, false));
    ClockLogAdapter adapter = new ClockLogAdapter();
    recyclerView.setAdapter(adapter);
    View headerView = LayoutInflater.from(mBaseActivity)
        .inflate(R.layout.rcj_header_clock_log, null);
    adapter.addHeaderView(headerView);
    // Both inner lists are found inside the inflated header, not in the activity layout, so they
    // exist only after the header is inflated.
    mUDRecyclerView = headerView.findViewById(R.id.header_clock_ud_list);
    mOutRecyclerView = headerView.findViewById(R.id.header_clock_out_list);

    // 处理上下班列表
    mUDRecyclerView.setLayoutManager(new LinearLayoutManager(ClockLogActivity.this));
    mClockUDAdapter = new ClockUDAdapter();
    mUDRecyclerView.setAdapter(mClockUDAdapter);

    // 处理外勤列表
    mOutRecyclerView.setLayoutManager(new LinearLayoutManager(ClockLogActivity.this));
    mClockOutAdapter = new ClockOutAdapter();
    mOutRecyclerView.setAdapter(mClockOutAdapter);
    mOutRecyclerView.addItemDecoration(new DividerItemDecoration(mBaseActivity, LinearLayoutManager.VERTICAL, R.drawable.base_recycle_item_divider_white_12));

    // The loop runs once, so the first list gets a single empty ClockUDInfo. Because
    // ClockUDAdapter.convert sets nothing, that row shows its layout as inflated.
    List<ClockUDInfo> udInfoList = new ArrayList<>();
    for (int i=0; i< 1; i++) {
      udInfoList.add(new ClockUDInfo());
    }
    mClockUDAdapter.setNewData(udInfoList);

    // Eight empty ClockOutInfo items give eight unbound rows in the second list, separated by the
    // white divider drawable.
    List<ClockOutInfo> outInfoList = new ArrayList<>();
    for (int i=0; i<8; i++) {
      outInfoList.add(new ClockOutInfo());
    }
    mClockOutAdapter.setNewData(outInfoList);
  }

  @Override public void onCreateActionBar(ActionBar actionBar) {
    super.onCreateActionBar(actionBar);
    // setActionBar returns the inflated custom bar, and the back button, both titles and the
    // option text are looked up in that view.
    View view = this.actionBar.setActionBar(R.layout.rcj_action_bar_clock_log);
    ImageButton imageButton = view.findViewById(R.id.clock_log_imgbtn_nav_back);
    imageButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    mMidTitle = view.findViewById(R.id.clock_log_tv_nav_mid_title);
    mSubMidTitle = view.findViewById(R.id.clock_log_tv_nav_mid_small_title);
    mTextOption = view.findViewById(R.id.clock_log_tv_nav_option);
    mTextOption.setText(getString(R.string.rcj_clock_month_log_title));
    mTextOption.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(mBaseActivity, PersonalMonthLogActivity.class);
        startActivity(intent);
      }
    });
  }


  /**
   * Builds a Calendar for one day with the given color and scheme text. It then adds one
   * sub-scheme whose type is a random 0 or 1, so repeated calls with equal arguments can differ in
   * that sub-scheme.
   */
  private Calendar getSchemeCalendar(int year, int month, int day, int color, String text) {
    Calendar calendar = new Calendar();
    calendar.setYear(year);
    calendar.setMonth(month);
    calendar.setDay(day);
    calendar.setSchemeColor(color);
    calendar.setScheme(text);

    // nextInt(2) returns 0 or 1, which is CLOCK_ON_FLAG_ABNORMAL or CLOCK_ON_FLAG_NORMAL.
    int typeFlag = new Random().nextInt(2);
    if (typeFlag == CLOCK_ON_FLAG_ABNORMAL) {
      calendar.addScheme(typeFlag, 0xFF3A91F3, "");
    } else {
      calendar.addScheme(typeFlag, 0xFFFECA36, "");
    }
    return calendar;
  }


  /**
   * The selection, out-of-range and year-change callbacks take no action, so choosing a date
   * changes neither the titles nor the header lists.
   */
  @Override public void onCalendarOutOfRange(Calendar calendar) {

  }

  @Override public void onCalendarSelect(Calendar calendar, boolean isClick) {
  }

  @Override public void onYearChange(int year) {
  }
}
