/*
 * Lets the user add a meter either by typing its number on the first tab or by scanning it on the
 * second. Selecting the scan tab takes the ScanFragment's viewfinder and surface views for the
 * inherited scanner and starts scanning; selecting the other tab stops it. A scan result, or a
 * direct call to getDeviceInfo, looks the meter up on the server. When the meter is found, the app
 * opens ConfirmDeviceInfoActivity with the result and closes this screen. Errors appear as a toast
 * on the input tab or as a dialog on the scan tab. An ADD_UPDATE_DEVICE event from EventBus also
 * closes the screen.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.MyFragmentPagerAdapter;
import com.melteren.watermeter.base.CustomScanActivity;
import com.melteren.watermeter.bean.MeterInfoResult;
import com.melteren.watermeter.bean.QueryDeviceInfo;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.CustomViewPager;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.personal.fragment.InputMeterNoFragment;
import com.melteren.watermeter.personal.fragment.ScanFragment;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserAddDeviceActivity extends CustomScanActivity implements ScanFragment.SurfaceCallBack {

    @BindView(R.id.tabLayout)
    TabLayout mTabLayout;
    @BindView(R.id.viewPager)
    CustomViewPager mViewPager;
    /**
     * Set to -1 when the intent lacks the "deviceType" extra; it is only handed to the input
     * fragment, together with the tips message.
     */
    private int deviceType;
    private UserInfo info;
    /**
     * Index of the selected tab. It stays 0 until a tab-selected event arrives, and showMsg uses
     * it to choose between a toast and a dialog.
     */
    private int position;
    private String mMessage;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_user_add_device);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_userAddDevice, getString(R.string.addDevice));


        info = MyApp.getAppInstance().getUserInfo();
        deviceType = getIntent().getIntExtra("deviceType", -1);
        mMessage = getIntent().getStringExtra("tips_message");
        initTabView();

        // Registered here and unregistered in onDestroy; without this, onMessageEvent would never
        // receive UpdateEvent.
        EventBus.getDefault().register(this);

    }

    protected void initTabView() {
        default_run = false;
        String[] tabTitles = getResources().getStringArray(R.array.scan);
        ArrayList<Fragment> mFragments = new ArrayList<>();
        // The order of this list fixes the tab positions: 0 is manual input and 1 is scanning.
        // onTabSelected and showMsg both depend on that order.
        mFragments.add(InputMeterNoFragment.newInstance(deviceType, mMessage));

        ScanFragment scanFragment = ScanFragment.newInstance(2);
        // Gives the fragment this activity as its SurfaceCallBack, so its surface events update
        // hasSurface through surfaceCreated and surfaceDestroyed.
        scanFragment.setCallBack(this);

        mFragments.add(scanFragment);

        MyFragmentPagerAdapter myFragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), mFragments, tabTitles);
        mViewPager.setAdapter(myFragmentPagerAdapter);
        mTabLayout.setupWithViewPager(mViewPager);

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                position = tab.getPosition();
                // The scanner's view references are copied from the fragment only on the first
                // switch to the scan tab; later switches reuse them and only restart the scan.
                if (position == 1){
                    if (viewfinderView == null){
                        viewfinderView = scanFragment.viewfinderView;
                    }
                    if (surfaceView == null){
                        surfaceView = scanFragment.surfaceView;
                    }
                    initAndStartScan();
                }else{
                    stopScan();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * An empty result only shows a toast. A non-empty result is sent to the server as the meter
     * number.
     */
    @Override
    public void getScanResult(String result) {
        if (TextUtils.isEmpty(result)) {
            ToastUtil.showShortToast(getString(R.string.scanFail));
        } else {
            getDeviceInfo(result);
        }
    }

    /**
     * Queries the meter with the user's token, user id and the given number. If retCode is "0" but
     * the result is null, the number is reported as unknown. If a result comes back,
     * ConfirmDeviceInfoActivity is opened with it and this screen finishes. Any other code shows
     * the server message.
     */
    public void getDeviceInfo(String meterId) {
        showProgressDialog();

        QueryDeviceInfo queryDeviceInfo = new QueryDeviceInfo();
        queryDeviceInfo.setToken(info.getToken());
        queryDeviceInfo.setUserId(info.getUserId());
        QueryDeviceInfo.ReParam reParam = new QueryDeviceInfo.ReParam();
        reParam.setMeterNo(meterId);
        queryDeviceInfo.setReParam(reParam);

        HttpUtils.doPost(URLManager.QUERY_METER_INFO, queryDeviceInfo.toJsonString(), MeterInfoResult.class, new MyCallBack<MeterInfoResult>() {
            @Override
            public void onSuccess(MeterInfoResult deviceInfoResult) {
                hideProgressDialog();
                if ("0".equals(deviceInfoResult.getRetCode())) {
                    if (deviceInfoResult.getReResult() == null) {
                        showMsg(getString(R.string.meterNoNotExistent));
                    } else {
                        Intent intent = new Intent(mContext, ConfirmDeviceInfoActivity.class);
                        intent.putExtra("object", deviceInfoResult.getReResult());
                        startActivity(intent);
                        finish();
                    }
                } else {
                    showMsg(deviceInfoResult.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String message) {
                hideProgressDialog();
                showMsg(getString(R.string.parserDataFail));
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
                showMsg(getString(R.string.getDataFail));
            }
        });
    }

    /**
     * On the input tab a toast is shown. On the scan tab a dialog is shown instead, and pressing
     * its button calls handler.restartPreviewAndDecode.
     */
    private void showMsg(String message) {
        if (position == 0){
            ToastUtil.showShortToast(message);
        }else {
            MyDialog myDialog = new MyDialog(this, false);
            myDialog.show();
            myDialog.changesTextPosition(Gravity.START);
            myDialog.setTitle(getString(R.string.prompt));
            myDialog.setMessage(message);
            myDialog.setRightBtnStr(getString(R.string.gotIt));
            myDialog.setOnSureListener(new MyDialog.DialogSureListener() {
                @Override
                public void OnSureClick(View view) {
                    handler.restartPreviewAndDecode();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // The scanner is stopped before the base class's onDestroy runs.
        stopScan();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // hasSurface is inherited state that the fragment's surface callbacks keep in step: set
        // here and cleared in surfaceDestroyed.
        if (!hasSurface) {
            hasSurface = true;
        }
    }

    @Override
    public void surfaceDestroyed() {
        hasSurface = false;
    }

    /**
     * 处理事件
     * 关闭当前页面
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(UpdateEvent event) {
        // Only ADD_UPDATE_DEVICE closes the screen; other event types are ignored. The handler
        // runs on the main thread.
        if (event.getType() == Constant.ADD_UPDATE_DEVICE) {
            finish();
        }
    }
}
