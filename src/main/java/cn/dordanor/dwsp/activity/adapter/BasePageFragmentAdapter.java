/*
 * Serves a fixed list of fragments to a ViewPager: a position indexes straight into the list, the
 * count is the list's size, and each page title comes from the subclass through getPagetitle.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的 Fragment 适配器，标题由子类给出
 */
public abstract class BasePageFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;

    public BasePageFragmentAdapter(FragmentManager fm, Context mContext, List<Fragment> fragmentList) {
        super(fm);
        // The list is kept by reference, so changing it later changes what getItem and getCount
        // return.
        this.fragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getPagetitle(position);
    }

    protected abstract CharSequence getPagetitle(int position);
}
