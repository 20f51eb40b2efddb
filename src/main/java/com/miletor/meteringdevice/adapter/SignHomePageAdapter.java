/*
 * Serves a fixed list of fragments to a ViewPager, one page per fragment, in list order.
 */
package com.miletor.meteringdevice.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The attendance pages: clock in, work hours, records.
 */
public class SignHomePageAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public SignHomePageAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // Keeps the caller's list, so the page order and page count are taken from that list.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
