/*
 * Hosts a two-page ViewPager for the in/out-of-office and outside clock-on pages, with its tabs
 * drawn in the TabLayout that ClockOnActivity places in its action bar. bindView casts the host to
 * ClockOnActivity and reads its public mTabLayout, so this fragment only works inside that
 * activity, after the activity has built its action bar. Once the pager is attached, a posted task
 * reaches into each tab view by reflection. It narrows each tab to the width of its label, with a
 * 10dp margin on each side.
 */
package cn.rongcloud.rce.job.ui.clockon;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rongcloud.rce.base.ui.adapter.CustomViewPagerAdapter;
import cn.rongcloud.rce.base.ui.base.IBaseXPresenter;
import cn.rongcloud.rce.base.ui.base.fragment.BaseFragment;
import cn.rongcloud.rce.job.R;

import com.blankj.utilcode.util.SizeUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClockActionFragment extends BaseFragment {

    private ViewPager mViewPager;

    /**
     * 标题栏
     */
    private TabLayout mTabLayout;

    public static ClockActionFragment newInstance() {
        Bundle args = new Bundle();
        ClockActionFragment fragment = new ClockActionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void bindView(View view) {
        // The cast fails if the host is any other activity, and mTabLayout must already be
        // non-null here.
        mTabLayout = ((ClockOnActivity) getActivity()).mTabLayout;
        mViewPager = (ViewPager) view.findViewById(R.id.clock_tab_view_pager);
        List<BaseFragment> fragmentList = new ArrayList<>();
        fragmentList.add(ClockOnUDFragment.newInstance(getString(R.string.rcj_clock_on_ud_title)));
        fragmentList.add(ClockOnOutFragment.newInstance(getString(R.string.rcj_clock_on_out_title)));
        CustomViewPagerAdapter pagerAdapter = new CustomViewPagerAdapter(getChildFragmentManager(),
                fragmentList);
        mViewPager.setAdapter(pagerAdapter);
        // Only two pages exist, so a limit of 2 keeps both alive and switching tabs never
        // recreates either page.
        mViewPager.setOffscreenPageLimit(2);
        mTabLayout.setupWithViewPager(mViewPager); // 让文本和viewpager联动

        // Posted so that it runs after the tabs have been laid out, when the label widths can be
        // read.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The cast assumes that the TabLayout's first child is the strip holding one
                    // view per tab.
                    LinearLayout tabStrip = (LinearLayout) mTabLayout.getChildAt(0);
                    for (int i = 0; i < tabStrip.getChildCount(); i++) {
                        View tabView = tabStrip.getChildAt(i);
                        //拿到tabView的mTextView属性
                        Field textViewField = tabView.getClass().getDeclaredField("textView");
                        textViewField.setAccessible(true);
                        TextView textView = (TextView) textViewField.get(tabView);
                        tabView.setPadding(0, 0, 0, 0);
                        int width = textView.getWidth();
                        // A label not yet laid out reports width 0. measure(0, 0) passes
                        // UNSPECIFIED specs, so the measured width is the text's natural width.
                        if (width == 0) {
                            textView.measure(0, 0);
                            width = textView.getMeasuredWidth();
                        }
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                tabView.getLayoutParams();
                        // Padding was cleared above, so the tab is exactly as wide as its label.
                        // For example, a 120px label gets a 120px tab plus 10dp on each side.
                        params.width = width;
                        params.leftMargin = SizeUtils.dp2px(10);
                        params.rightMargin = SizeUtils.dp2px(10);
                        tabView.setLayoutParams(params);
                        tabView.invalidate();
                    }
                } catch (NoSuchFieldException e) {
                    // Failures are only printed. Tabs adjusted before the failure keep their new
                    // size.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    public int setLayoutResource() {
        return R.layout.rcj_fragment_clock_action;
    }

    @Override
    public IBaseXPresenter onBindPresenter() {
        // This fragment has no presenter of its own.
        return null;
    }
}
