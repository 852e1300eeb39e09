/*
 * Clock-on screen that stacks a clock-on fragment and a statistics fragment in one container,
 * switched by a bottom indicator strip. onCreate binds the indicators and then builds the
 * fragments. onCreateActionBar installs a custom bar whose views refreshActionBar toggles between
 * two modes: a TabLayout with a menu button, or a month title with a text link. Each indicator's
 * tag holds its fragment's index in mFragmentList, and the click handler uses that tag to show one
 * fragment and mark one indicator selected. ClockActionFragment reads the public mTabLayout, and
 * setStatisticsTitle feeds the title shown in statistics mode.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.base.ui.widget.TabIndicatorItemView;
import cn.rongcloud.rce.job.R;
import cn.rongcloud.rce.job.base.BaseRcjActivity;
import cn.rongcloud.rce.job.contacts.clockon.COContacts;
import cn.rongcloud.rce.job.contacts.clockon.COPresenter;
import cn.rongcloud.rce.job.ui.clocklog.ClockLogActivity;
import cn.rongcloud.rce.job.ui.statistics.AdminMonthLogActivity;

import com.blankj.utilcode.util.FragmentUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 判断是否是管理员
 * 如果是，同时展示打卡和统计的fragment
 * 如果不是，只展示打卡的fragment
 * <p>
 * 使用自定义的ActionBar布局
 * 1、在打卡界面，显示tabLayout
 * 2、在统计界面，重新设置一个textView来展示标题
 */
public class ClockOnActivity extends BaseRcjActivity<COContacts.ICOPresenter>
        implements COContacts.ICOView {
    // 管理员标识，目前固定为true
    private boolean mIsAdmin = true;

    /**
     * Indicator strip whose child order must match mFragmentList. The click handler clears child i
     * for every list index i.
     */
    private LinearLayout mIndicator;
    private TabIndicatorItemView mActionIndicator;
    private TabIndicatorItemView mStatisticsIndicator;
    /**
     * Only assigned in the admin branch. In the other branch it stays null, and no indicator tags
     * are set.
     */
    private List<Fragment> mFragmentList;
    private ClockActionFragment mClockActionFragment;
    private ClockStatisticsFragment mClockStatisticsFragment;

    // 导航栏相关控件
    private TextView mTitleView;
    private TextView mTextOption;
    private ImageButton mImageOption;
    /**
     * Public so that ClockActionFragment can attach its ViewPager to this tab bar.
     */
    public TabLayout mTabLayout;

    /**
     * Holds the most recently opened menu, so that its item listener can dismiss it.
     */
    private ClockOnOptionMenu mClockOnOptionMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rcj_activity_clock_on);
        // actionBar is inherited from the base activity.
        actionBar.setTitle("打卡");
        mIndicator = (LinearLayout) findViewById(R.id.clock_tab_indicator);
        mActionIndicator = (TabIndicatorItemView) findViewById(R.id.clock_tiiv_action);
        mStatisticsIndicator = (TabIndicatorItemView) findViewById(R.id.clock_tiiv_statistics);
        // Must run after the indicator lookups above, because it tags those views.
        initFragments();
    }

    private void initFragments() {
        if (mIsAdmin) {
            mFragmentList = new ArrayList<>();
            mClockActionFragment = ClockActionFragment.newInstance();
            mClockStatisticsFragment = ClockStatisticsFragment.newInstance();
            mFragmentList.add(mClockActionFragment);
            // The tag is the index of the fragment just added: 0 for the action fragment here, and
            // 1 for statistics below.
            mActionIndicator.setTag(mFragmentList.size() - 1);
            mFragmentList.add(mClockStatisticsFragment);
            mStatisticsIndicator.setTag(mFragmentList.size() - 1);
            // Adds both fragments into clock_fragment and shows index 0, so the clock-on page is
            // visible first.
            FragmentUtils.add(getSupportFragmentManager(), mFragmentList, R.id.clock_fragment, 0);
            // Selecting the action indicator matches the fragment shown at index 0.
            mActionIndicator.setSelected(true);
            mIndicator.setVisibility(View.VISIBLE);
        } else {
            FragmentUtils.add(getSupportFragmentManager(), ClockActionFragment.newInstance(), R.id.clock_fragment);
            mIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Trace for a tap on the statistics indicator: its tag is 1, showHide shows fragment 1 and
     * hides fragment 0, both strip children are deselected, the child tagged 1 is reselected, and
     * the bar switches to title mode.
     */
    public void onTabIndicatorItemClick(View v) {
        int position = (int) v.getTag();
        FragmentUtils.showHide(position, mFragmentList);
        for (int i = 0; i < mFragmentList.size(); i++) {
            mIndicator.getChildAt(i).setSelected(false);
        }
        // The boxed Integer position equals the Integer tag, so findViewWithTag returns the tapped
        // indicator.
        mIndicator.findViewWithTag(position).setSelected(true);
        refreshActionBar(v.getId());
    }

    /**
     * Any id other than the two indicator ids leaves the bar unchanged. The nav views must already
     * be set by onCreateActionBar.
     */
    private void refreshActionBar(int id) {
        if (id == R.id.clock_tiiv_action) {
            mImageOption.setVisibility(View.VISIBLE);
            mTextOption.setVisibility(View.GONE);
            mTabLayout.setVisibility(View.VISIBLE);
            mTitleView.setVisibility(View.GONE);
        } else if (id == R.id.clock_tiiv_statistics) {
            mImageOption.setVisibility(View.GONE);
            mTextOption.setVisibility(View.VISIBLE);
            mTabLayout.setVisibility(View.GONE);
            mTitleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public COContacts.ICOPresenter onBindPresenter() {
        return new COPresenter(this);
    }

    /**
     * This title is only visible while the bar is in statistics mode.
     */
    public void setStatisticsTitle(String monthText) {
        mTitleView.setText(monthText);
    }

    @Override
    public void onCreateActionBar(ActionBar actionBar) {
        super.onCreateActionBar(actionBar);

        // Replaces the default bar content with a custom layout. Every nav field below comes from
        // this view.
        View actionBarView = actionBar.setActionBar(R.layout.rcj_action_bar_clock_on);
        actionBarView.findViewById(R.id.clock_imgbtn_nav_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleView = (TextView) actionBarView.findViewById(R.id.clock_tv_nav_title);
        mTabLayout = (TabLayout) actionBarView.findViewById(R.id.clock_tab_layout);
        mImageOption = (ImageButton) actionBarView.findViewById(R.id.clock_imgbtn_nav_option);
        mTextOption = (TextView) actionBarView.findViewById(R.id.clock_tv_nav_option);
        mTextOption.setText(getString(R.string.rcj_clock_month_log_title));

        mImageOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new menu is built on each tap, and the field is overwritten with it.
                mClockOnOptionMenu = new ClockOnOptionMenu(mBaseActivity);
                mClockOnOptionMenu.setOnItemClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mClockOnOptionMenu.dismiss();
                        Intent clockLog = new Intent(mBaseActivity, ClockLogActivity.class);
                        startActivity(clockLog);
                    }
                });
                // Anchors the dropdown to the option button and shifts it right by the button's x
                // position in its parent.
                mClockOnOptionMenu.showAsDropDown(mImageOption, (int) mImageOption.getX(), 0);
            }
        });

        mTextOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This text option is shown only in statistics mode and opens the admin month log.
                Intent monthLog = new Intent(mBaseActivity, AdminMonthLogActivity.class);
                startActivity(monthLog);
            }
        });
    }
}
