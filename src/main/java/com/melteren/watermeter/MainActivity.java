package com.melteren.watermeter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.melteren.watermeter.analysis.fragement.AnalysisFragment;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.life.fragment.LifeFragment;
import com.melteren.watermeter.manager.fragment.ManagerFragment;
import com.melteren.watermeter.modules.fx.activity.JFFragment;
import com.melteren.watermeter.modules.fx.activity.TJFragment;
import com.melteren.watermeter.readMeter.fragment.ReadMeterFragment;
import com.melteren.watermeter.user.activity.LoginActivity;
import com.melteren.watermeter.utils.Constant;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The main screen: a tab bar over the tabs of whichever login made the session. After a login of
 * the live screens (MainApplicaton.loginResultVBack) the tabs are home (Fragment1), analysis
 * (usage TJFragment and payments JFFragment, side by side in a pager), news or management
 * (Fragment4) and mine (Fragment3). After a login of the user screens (MyApp's user info) they are
 * reading (ReadMeterFragment), analysis (AnalysisFragment), life (LifeFragment) and, for managers,
 * ManagerFragment. Started with "exist_login" after a logout, it opens that login screen instead.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    private static final int[] TAB_IDS = {R.id.main_tab0, R.id.main_tab1, R.id.main_tab2, R.id.main_tab3};
    private static final String TAG_PREFIX = "main_tab_";
    private static final int TAB_ANALYSIS = 1;
    /**
     * Request codes of the permission requests that Fragment1 and Fragment3 make on this activity.
     */
    private static final int REQUEST_HOME_LOCATION = 0;
    private static final int REQUEST_MINE_STORAGE = 10;

    /**
     * True for the user screens' tabs, false for the live ones.
     */
    private boolean userTabs;
    private final Fragment[] tabs = new Fragment[4];
    private int currentTab = -1;

    private RadioGroup tabGroup;
    private ViewPager analysisPager;
    private TJFragment tjFragment;
    private JFFragment jfFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getBooleanExtra("exist_login", false)) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_main);
        MainApplicaton.sHasMainLoad = true;
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
        analysisPager = (ViewPager) findViewById(R.id.main_analysis);

        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        userTabs = MainApplicaton.loginResultVBack == null
                && userInfo.getToken() != null && userInfo.getToken().length() > 0;
        if (userTabs) {
            initUserTabs(userInfo);
            EventBus.getDefault().register(this);
        } else {
            initLiveTabs();
        }
        tabGroup.setOnCheckedChangeListener(this);
        int first = savedInstanceState == null ? 0 : savedInstanceState.getInt("currentTab", 0);
        if (tabGroup.getCheckedRadioButtonId() == TAB_IDS[first]) {
            onCheckedChanged(tabGroup, TAB_IDS[first]);
        } else {
            tabGroup.check(TAB_IDS[first]);
        }
    }

    private void initLiveTabs() {
        boolean manager = MainApplicaton.loginResultVBack != null
                && MainApplicaton.loginResultVBack.getUser() != null
                && MainApplicaton.loginResultVBack.getUser().getMgrId() != null;
        ((RadioButton) findViewById(R.id.main_tab2)).setText(manager ? R.string.main_tab_manage : R.string.main_tab_news);
        tabs[0] = findOrCreate(0, Fragment1.class);
        tabs[2] = findOrCreate(2, Fragment4.class);
        tabs[3] = findOrCreate(3, Fragment3.class);
    }

    private void initUserTabs(UserInfo userInfo) {
        ((RadioButton) findViewById(R.id.main_tab2)).setText(R.string.main_tab_life);
        tabs[0] = findOrCreate(0, ReadMeterFragment.class);
        tabs[1] = findOrCreate(1, AnalysisFragment.class);
        tabs[2] = findOrCreate(2, LifeFragment.class);
        if (userInfo.isManager() || userInfo.getUserType() == Constant.ZX_OPERATOR) {
            ((RadioButton) findViewById(R.id.main_tab3)).setText(R.string.main_tab_manage);
            tabs[3] = findOrCreate(3, ManagerFragment.class);
        } else {
            findViewById(R.id.main_tab3).setVisibility(View.GONE);
        }
    }

    /**
     * The fragment restored for this tab after a re-creation, or a new one.
     */
    private Fragment findOrCreate(int tab, Class<? extends Fragment> type) {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TAG_PREFIX + tab);
        if (fragment == null) {
            try {
                fragment = type.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == checkedId) {
                selectTab(i);
            }
        }
    }

    /**
     * Shows the tab's fragment and hides the others; the live analysis tab is the pager instead.
     */
    private void selectTab(int tab) {
        // RadioGroup.check() reports the same tab twice; it is added only once.
        if (tab == currentTab) {
            return;
        }
        for (int i = 0; i < TAB_IDS.length; i++) {
            ((RadioButton) findViewById(TAB_IDS[i])).setTextColor(ContextCompat.getColor(this,
                    i == tab ? R.color.colorPrimary : R.color.gray));
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        for (int i = 0; i < tabs.length; i++) {
            Fragment fragment = tabs[i];
            if (fragment == null) {
                continue;
            }
            if (i == tab) {
                if (!fragment.isAdded()) {
                    transaction.add(R.id.main_container, fragment, TAG_PREFIX + i);
                }
                transaction.show(fragment);
            } else if (fragment.isAdded()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
        currentTab = tab;

        if (!userTabs) {
            boolean analysis = tab == TAB_ANALYSIS;
            analysisPager.setVisibility(analysis ? View.VISIBLE : View.GONE);
            if (analysis) {
                showAnalysis();
            }
        }
    }

    /**
     * The first time builds the usage and payment pages; later times reload them, since the
     * selected meter may have changed meanwhile.
     */
    private void showAnalysis() {
        if (analysisPager.getAdapter() == null) {
            tjFragment = new TJFragment();
            jfFragment = new JFFragment();
            analysisPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    return position == 0 ? tjFragment : jfFragment;
                }

                @Override
                public Object instantiateItem(ViewGroup container, int position) {
                    // After a re-creation the pager hands back its restored pages instead.
                    Fragment fragment = (Fragment) super.instantiateItem(container, position);
                    if (position == 0) {
                        tjFragment = (TJFragment) fragment;
                    } else {
                        jfFragment = (JFFragment) fragment;
                    }
                    return fragment;
                }

                @Override
                public int getCount() {
                    return 2;
                }
            });
            analysisPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Each page carries the usage/payment header; while a page is dragged only
                    // the pages move, the headers come back once it settles.
                    if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                        titles(false);
                    } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                        titles(true);
                        bindAnalysisHeaders();
                    }
                }
            });
        } else {
            if (tjFragment.getView() != null) {
                tjFragment.updata();
            }
            if (jfFragment.getView() != null) {
                jfFragment.updata();
            }
        }
        bindAnalysisHeaders();
    }

    private void titles(boolean visible) {
        if (tjFragment.getView() != null) {
            if (visible) {
                tjFragment.titleVISIBLE();
            } else {
                tjFragment.titleDismss();
            }
        }
        if (jfFragment.getView() != null) {
            if (visible) {
                jfFragment.titleVISIBLE();
            } else {
                jfFragment.titleDismss();
            }
        }
    }

    /**
     * The "tongji" (usage) and "jiaofei" (payments) headers of both pages switch the pager.
     */
    private void bindAnalysisHeaders() {
        Fragment[] pages = {tjFragment, jfFragment};
        for (Fragment page : pages) {
            View view = page.getView();
            if (view == null) {
                continue;
            }
            View usage = view.findViewById(R.id.tongji);
            View payments = view.findViewById(R.id.jiaofei);
            if (usage != null) {
                usage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analysisPager.setCurrentItem(0);
                    }
                });
            }
            if (payments != null) {
                payments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        analysisPager.setCurrentItem(1);
                    }
                });
            }
        }
    }

    /**
     * The user screens' meter was switched: the analysis tab reloads for the new meter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        if (event.getType() == Constant.SWITCH_METER && tabs[1] instanceof AnalysisFragment && tabs[1].getView() != null) {
            ((AnalysisFragment) tabs[1]).switchMeter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (userTabs && currentTab == 2 && tabs[2] instanceof LifeFragment
                && ((LifeFragment) tabs[2]).onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fragment1 and Fragment3 ask for permissions through this activity, so their answers are
     * handed back to them here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (userTabs || grantResults.length == 0) {
            return;
        }
        if (requestCode == REQUEST_HOME_LOCATION && tabs[0] != null) {
            tabs[0].onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (requestCode == REQUEST_MINE_STORAGE && tabs[3] != null) {
            tabs[3].onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentTab", Math.max(currentTab, 0));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
