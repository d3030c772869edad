/*
 * Pager adapter over a caller-supplied fragment list, with a parallel title array indexed by the
 * same position. updateFragments removes the old fragments from the FragmentManager and then
 * installs the new list. Because getItemPosition returns POSITION_NONE, notifyDataSetChanged makes
 * the pager rebuild every page.
 */
package com.garsavik.sdk.a.ucui.core.ui.uc;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import java.util.List;

public class BUserTabFragmentPagerAdapter extends FragmentPagerAdapter {
    // fragment数据源
    private List<Fragment> mlist;
    // 标题
    private String[] titles;
    /**
     * Kept for the removal transaction in updateFragments.
     */
    private final FragmentManager mFragmentManager;

    public BUserTabFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, String[] titles) {
        super(fm);
        this.mFragmentManager = fm;
        this.mlist = list;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mlist.get(position);
    }

    @Override
    public int getCount() {
        return mlist.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles must have at least getCount() entries, otherwise the array access throws.
        return titles[position];
    }

    public void updateFragments(List<Fragment> fragments) {
        if (mlist != null && !mlist.isEmpty()) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            for (Fragment old : mlist) {
                transaction.remove(old);
            }
            // Committing and then executing pending transactions finishes the removals
            // synchronously, before the new list is reported.
            transaction.commitAllowingStateLoss();
            mFragmentManager.executePendingTransactions();
        }
        this.mlist = fragments;
        notifyDataSetChanged();
    }

    /**
     * The empty body leaves pages attached when they scroll away; old fragments are removed only
     * in updateFragments.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        //这里覆写不调用super
    }

    /**
     * Reporting POSITION_NONE for every object makes notifyDataSetChanged drop and re-request all
     * pages.
     */
    @Override
    public int getItemPosition(Object object) { // 这个函数不能少，否则无法刷新
        return POSITION_NONE;
    }

}
