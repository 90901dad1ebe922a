package com.melteren.watermeter.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of the analysis screen, which has no tab titles.
 */
public class MyAnalysisFragmentAdapter extends MyFragmentPagerAdapter {

    public MyAnalysisFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
