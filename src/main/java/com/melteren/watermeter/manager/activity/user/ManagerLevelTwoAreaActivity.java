/*
 * Shows one second-level area as two tabs: its child areas and its users, both built from the area
 * record passed in the "object" extra. init reads that record, sets the title and builds the two
 * fragments in a fixed order. viewPagerBindTabLayout attaches them to the pager and tabs, and adds
 * a page listener that decides when the title's add icon is shown. Tapping that icon opens
 * ManagerAddDeviceActivity for the same area. onStart posts a reflective change that makes every
 * tab an equal width with fixed side margins.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyFragmentPagerAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.OperatorManageAreaList;
import com.melteren.watermeter.customView.CustomViewPager;
import com.melteren.watermeter.manager.fragment.user.AreaListFragment;
import com.melteren.watermeter.manager.fragment.user.AreaUserListFragment;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 类描述：二级区域列表
 */

public class ManagerLevelTwoAreaActivity extends BaseActivity {
    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    private ArrayList<Fragment> mFragmentList;
    @BindView(R.id.imgRight)
    ImageView imgRight;
    /**
     * Taken from the passed area record in init, then handed to both fragments and to the
     * add-device screen.
     */
    private int areaId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_level_two_area);
        // Binding must come before init, because init and the pager setup touch imgRight,
        // mTabLayout and mViewPager.
        unbinder = ButterKnife.bind(this);
        init();
    }

    private void init() {
        OperatorManageAreaList.ReResultBean areaInfo = getIntent().getParcelableExtra("object");
        // Without the area record there is nothing to show, so the screen closes, and the return
        // stops the lines below from reading a null record.
        if (areaInfo == null) {
            finish();
            return;
        }
        // The area name is the title, with the areaManager string passed to
        // CommonUtil.getNotNullString as the alternative.
        setNormalTitleView(R.id.title_manager_level_two, CommonUtil.getNotNullString(areaInfo.getAreaName(), getString(R.string.areaManager)));
        setTitleRightImageRes(R.drawable.water_meter_add);

        areaId = areaInfo.getAreaId();
        mFragmentList = new ArrayList<>();
        // Order matters: index 0 is the area list and index 1 the user list, which the titles
        // array and the position check in onPageSelected both assume.
        mFragmentList.add(AreaListFragment.newInstance(areaId, areaInfo.getIsChild()));
        mFragmentList.add(AreaUserListFragment.newInstance(areaId));

        viewPagerBindTabLayout();

        // Hidden at start because page 0 is shown first, and the listener only reacts to later
        // page changes.
        imgRight.setVisibility(View.GONE);
    }

    @OnClick({R.id.imgRight})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgRight:
                // The current areaId is passed on so the add-device screen works within this area.
                Intent intent = new Intent(mContext, ManagerAddDeviceActivity.class);
                intent.putExtra("areaId", areaId);
                startActivity(intent);
                break;
        }
    }

    /**
     * 设置选中后滑块的宽度
     *
     * @param tabs
     * @param leftDip
     * @param rightDip
     */
    public void setIndicator(TabLayout tabs, int leftDip, int rightDip) {
        // Reads TabLayout's private field mTabStrip by reflection, which is only found when tabs
        // is exactly TabLayout and not a subclass; a missing field is caught below and nothing
        // changes. Margins are converted from dp with the system display metrics, so 60dp at a
        // density of 2.0 becomes 120px on each side.
        Class<?> tabLayout = tabs.getClass();
        Field tabStrip = null;
        try {
            tabStrip = tabLayout.getDeclaredField("mTabStrip");
            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                LinearLayout ll_tab = null;
                try {
                    ll_tab = (LinearLayout) tabStrip.get(tabs);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
                int left = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, leftDip, Resources.getSystem().getDisplayMetrics());
                int right = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rightDip, Resources.getSystem().getDisplayMetrics());
                for (int i = 0; i < ll_tab.getChildCount(); i++) {
                    View child = ll_tab.getChildAt(i);
                    // Padding is cleared so that each tab's size comes only from the weight and
                    // margins set next.
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives every tab an equal share of the strip once the
                    // margins are taken off.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.leftMargin = left;
                    params.rightMargin = right;
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }

        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Posted so that it runs after the tabs created by setupWithViewPager have been laid out;
        // it runs again on every onStart.
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                setIndicator(mTabLayout, 60, 60);
            }
        });
    }

    private void viewPagerBindTabLayout() {
        // The labels must be in the same order as mFragmentList, since the adapter pairs them by
        // index.
        String[] titles = getResources().getStringArray(R.array.areaManager);
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(),
                mFragmentList, titles);
        mViewPager.setAdapter(adapter);
        // This creates one tab per adapter page, so it has to follow setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The add button shows only on the user page, and never for ZX operators.
                if (position == 0 || MyApp.getAppInstance().getUserInfo().getUserType() == Constant.ZX_OPERATOR) {
                    imgRight.setVisibility(View.GONE);
                } else {
                    imgRight.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

}
