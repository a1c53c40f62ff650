/*
 * Gives tab titles for an order pager built on BasePageFragmentAdapter. Position 0 is awaiting
 * receipt and 1 is awaiting delivery. Every other position, including any past 2, is titled
 * completed.
 */
package cn.dordanor.dwsp.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

public class OrderPagerAdapter extends BasePageFragmentAdapter {

    public OrderPagerAdapter(FragmentManager fm, Context mContext, List<Fragment> fragmentList) {
        super(fm, mContext, fragmentList);
    }

    @Override
    protected CharSequence getPagetitle(int position) {
        switch (position){
            case 0:return "待收货";
            case 1:return "待送货";
            default:return "已完成";
        }
    }
}
