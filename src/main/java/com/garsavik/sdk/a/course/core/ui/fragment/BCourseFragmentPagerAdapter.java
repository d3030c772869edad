/*
 * Serves a ViewPager from a caller-supplied fragment list, with titles read by position from a
 * parallel tab list. Passing a new list to updateFragments makes the pager drop and rebuild every
 * page.
 */
package com.garsavik.sdk.a.course.core.ui.fragment;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.garsavik.sdk.a.course.core.bean.BCourseTabsBean;

import java.util.List;

public class BCourseFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments;
    private List<BCourseTabsBean> tabs;
    // Bumped by updateFragments, so a new fragment list gets new tags instead of the old fragments.
    private int generation;

    public BCourseFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<BCourseTabsBean> tabs) {
        super(fm);
        this.fragments = fragments;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The generation fills the high 32 bits and the position the low bits, so generation 1,
        // position 2 gives 4294967298. FragmentPagerAdapter tags fragments by this id, so
        // fragments cached under an older generation are not reused.
        return ((long) generation << 32) + position;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    @Nullable
    public CharSequence getPageTitle(int position) {
        // updateFragments never replaces tabs, so tabs must keep at least getCount() entries.
        return tabs.get(position).getTabTitle();
    }

    public void updateFragments(List<Fragment> fragments)
    {
        this.fragments = fragments;
        generation++;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Returning POSITION_NONE for every object makes notifyDataSetChanged remove and recreate
        // all pages.
        return PagerAdapter.POSITION_NONE;
    }
}
