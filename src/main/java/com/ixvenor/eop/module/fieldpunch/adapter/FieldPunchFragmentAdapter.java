package com.ixvenor.eop.module.fieldpunch.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of the field punch screen: the punch page and the history page, in list order.
 */
public class FieldPunchFragmentAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public FieldPunchFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
