/*
 * A ViewPager is backed by a caller-owned list of BaseFragment, with page position mapping
 * directly to list index.
 */
package cn.rongcloud.rce.base.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import cn.rongcloud.rce.base.ui.base.fragment.BaseFragment;

import java.util.List;

/**
 * Pages are the given fragments; each page title is its fragment's title.
 */
public class CustomViewPagerAdapter extends FragmentPagerAdapter {
    private final List<BaseFragment> mFragments;

    public CustomViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        // The list reference is kept as given; after changing it, call notifyDataSetChanged.
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter asks for an item only when no fragment for that position is already
        // in the FragmentManager.
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when setTitle was never called on that fragment.
        return mFragments.get(position).getTitle();
    }
}
