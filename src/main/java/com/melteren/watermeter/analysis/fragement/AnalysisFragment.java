/*
 * Holds a two-page pager under a toolbar padded for the immersive status bar: statistics at
 * position 0 and recharge records at position 1. The child pages reach back through
 * getParentFragment to change pages via the package-visible mViewPager, and to check this
 * fragment's visibility before showing progress. switchMeter tells both pages to reload.
 */
package com.melteren.watermeter.analysis.fragement;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.BindView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyAnalysisFragmentAdapter;
import com.melteren.watermeter.base.BaseNoImmersionFragment;
import com.melteren.watermeter.customView.CustomViewPager;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;

public class AnalysisFragment extends BaseNoImmersionFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.cvp)
    CustomViewPager mViewPager;

    private StatisticsFragment statisticsFragment;
    private PayFragment payFragment;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), toolbar);
    }

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_analysis;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        statisticsFragment = new StatisticsFragment();
        payFragment = new PayFragment();
        fragments.add(statisticsFragment);
        fragments.add(payFragment);

        MyAnalysisFragmentAdapter adapter = new MyAnalysisFragmentAdapter(getChildFragmentManager(), fragments);

        mViewPager.setAdapter(adapter);
    }

    /**
     * Both fields are set only in initView, so calling this earlier throws a NullPointerException.
     */
    public void switchMeter(){
        statisticsFragment.switchMeter();
        payFragment.switchMeter();
    }
}
