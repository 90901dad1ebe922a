/*
 * Base activity for tabbed screens: subclasses build tabs in initTabView() and call
 * viewPagerBindTabLayout() with titles and fragments, which needs mViewPager and mTabLayout
 * assigned first.
 */
package com.melteren.watermeter.base;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.melteren.watermeter.adapter.MyFragmentPagerAdapter;

import java.util.ArrayList;

public abstract class BasePageActivity extends BaseActivity {

    protected ViewPager mViewPager;
    protected TabLayout mTabLayout;

    protected abstract void initTabView();
    /**
     * The adapter is set before setupWithViewPager so the TabLayout builds its tabs from it at
     * once.
     */
    protected void viewPagerBindTabLayout(String[] tagArray, ArrayList<Fragment> fragmentList) {
        MyFragmentPagerAdapter pagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, tagArray);
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
    }

}
