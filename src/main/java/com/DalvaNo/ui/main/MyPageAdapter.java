/*
 * Pager adapter that serves prebuilt fragments and their titles by position. getCount is taken
 * from fragments alone.
 */
package com.DalvaNo.ui.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 订单列表的分页适配器：第 i 页为 fragments 的第 i 个，标题为 titles 的第 i 个。
 */
public class MyPageAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private ArrayList<String> titles;

    public MyPageAdapter(FragmentManager fm, ArrayList<Fragment> fragments, ArrayList<String> titles) {
        super(fm);
        // Both lists are kept by reference, so changes to them show through the adapter. titles
        // needs at least as many entries as fragments, or getPageTitle throws for the extra pages.
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        // position runs from 0 to getCount() − 1, and fragment i is returned as stored.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
