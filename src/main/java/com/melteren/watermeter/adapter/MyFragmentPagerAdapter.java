/*
 * Serves each page straight from the fragment list it was given, so the page count follows that
 * list's size. Each page takes the title at the same index, if there is one.
 */
package com.melteren.watermeter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of fragments with their tab titles (titles may be null).
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public MyFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no titles array, or a position past its end, the title is null instead of an
        // out-of-bounds error. For example, three titles and four fragments leave page 3 untitled.
        return titles != null && position < titles.length ? titles[position] : null;
    }
}
