/*
 * Finds a water meter over Bluetooth LE, connects to it, reads its number and data, and sends the
 * readings to the server. It then either opens the purchase screen or closes. The target device
 * name and MAC come from intent extras, from IC card info saved per user, or from a scanned QR
 * code. When a usable MAC exists it connects by MAC first, with a 15 s timeout. On failure it
 * falls back to a scan that matches the device name, and if the target is never found it shows a
 * tappable device list or a prompt. One main-thread Handler sequences the timeout, retry and
 * scan-stop messages, and the field cmd picks which response parser runs next.
 */
package com.melteren.watermeter.readMeter.activity;

import android.animation.ObjectAnimator;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.ScanDeviceAdapter;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.bean.ManageIcCardInfo;
import com.melteren.watermeter.bean.MeterUserInfo;
import com.melteren.watermeter.bean.UpdateMeterData;
import com.melteren.watermeter.bean.UpdateMeterResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙连接
 */
public class DeviceConnectActivity extends BaseBlueOperatorActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Message codes 1 to 4 share one Handler, so each must stay distinct.
     */
    private static final int STOP_SCAN = 3;
    private Handler mHandler;
    /**
     * After this delay the DISCONNECT message treats a MAC connection that has not succeeded as
     * failed.
     */
    private static final int CONNECT_TIMEOUT = 15 * 1000;
    private ObjectAnimator animator;
    private int operateType;
    /**
     * True once the purchase screen is open. While true, connectFail only logs instead of retrying
     * or closing. A RESULT_RECONNECT from purchase clears it.
     */
    private boolean flag;
    private boolean mIsIcManager = false;
    private MeterUserInfo.ReResult meterInfo;
    private UserInfo info;
    /**
     * True while a pull-to-refresh scan runs. Only then does each newly found device redraw the
     * list at once.
     */
    private boolean isRefresh;
    /**
     * Every device seen by any scan, each kept once. The adapter shows this same list.
     */
    private List<BluetoothDevice> bluetoothNames;
    private ScanDeviceAdapter adapter;
    @BindView(R.id.tvBaseTitle)
    TextView tvBaseTitle;
    @BindView(R.id.img_scan)ImageView imgScan;
    @BindView(R.id.tv_connectState)
    TextView tvConnectState;
    @BindView(R.id.llScan)
    LinearLayout llScan;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rvScan)
    RecyclerView rvScan;
    private MyDialog dialog;
    /**
     * Once the device list is shown, scanSuccess stops connecting on its own, so the user picks a
     * row.
     */
    private boolean isManual = false;
    /**
     * Lets onResume restart the rotation. It is cleared when a failure dialog replaces the
     * progress view.
     */
    private boolean animStartFlag;
    /**
     * Advertised name the scan must match exactly, and the MAC used for a direct connection.
     */
    private String scanMeterNumber;
    private String scanMeterMacAddress;
    private static final int CONNECT_BY_NAME = 1;
    private static final int CONNECT_BY_MAC = 2;
    private static final int DISCONNECT = 4;
    /**
     * Tells connectFail whether the failed attempt was by MAC, and so whether a name scan should
     * follow.
     */
    private boolean isConnectWithMac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_connect);
        setNormalTitleView(R.id.title_deviceConnect, getString(R.string.device_connect), R.color.transparent, R.color.scan_startColor);
        unbinder = ButterKnife.bind(this);

        info = MyApp.getAppInstance().getUserInfo();

        // With no extra the screen runs the meter-update flow.
        operateType = getIntent().getIntExtra("operateType", Constant.UPDATE_METER);
        mIsIcManager = getIntent().getBooleanExtra("is_ic_manager", false);

        switch (operateType) {
            case Constant.UPDATE_METER:
            case Constant.USER_PURCHASE:
                scanMeterNumber = getIntent().getStringExtra("meterNo");
                scanMeterMacAddress = getIntent().getStringExtra("meterMac");
                break;
            case Constant.MANAGER_PURCHASE:
                // For IC card management, the name and MAC saved for this user on a past success
                // win over the meter record.
                meterInfo = (MeterUserInfo.ReResult) getIntent().getParcelableExtra("object");
                if (mIsIcManager) {
                    //是表具管理，从SP里面取出数据
                    HashMap<Integer, ManageIcCardInfo> icInfoMap = SPUtils.getIcCardInfoMap(mContext);
                    if (icInfoMap != null) {
                        ManageIcCardInfo icCardInfo = icInfoMap.get(info.getUserId());
                        if (icCardInfo != null) {
                            scanMeterNumber = icCardInfo.getMeterName();
                            scanMeterMacAddress = icCardInfo.getMac();
                        } else {    //如果SP中无数据，从表具信息中取数据
                            getScanOrConnectInfo();
                        }
                    } else {    //如果SP中无数据，从表具信息中取数据
                        getScanOrConnectInfo();
                    }
                } else {
                    getScanOrConnectInfo();
                }
                break;
            //从首页扫描二维码
            case Constant.USER_SCAN_IC_PURCHASE:
                // needConnect is false here because init decides whether to connect. An unreadable
                // code leaves scanMeterNumber empty and opens the scan prompt instead.
                verifyMeterNo(getIntent().getStringExtra("meterNo"),false);
                break;
            default:
                break;
        }

        L.i("meterInfo = " + (meterInfo == null ? "首页连接" : "设备类型：" + meterInfo.getDeviceType() + ", 表号：" + meterInfo.getMeterNo()+",mac = " + meterInfo.getMacAddress()));
        L.i("scanMeterNumber = " + scanMeterNumber);

        init();

    }

    private void getScanOrConnectInfo(){
        // The device name is "JX" followed by the meter number passed through
        // CommonUtil.addZeroForNum with width 14. scanSuccess compares names with equals, so this
        // must match the advertised name exactly.
        scanMeterNumber = "JX" + CommonUtil.addZeroForNum(meterInfo.getMeterNo(), 14);
        scanMeterMacAddress = meterInfo.getMacAddress();
    }

    /**
     * Resets the per-attempt state, then starts the first connection. A MAC connection is used
     * only when CommonUtil.getMacStr gives a non-empty result and CommonUtil.canConnectWithMac
     * allows it.
     */
    private void init() {
        flag = false;
        isManual = false;
        animStartFlag = true;
        bluetoothNames = new ArrayList<>();
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);
        initHandler();
        if (operateType == Constant.USER_SCAN_IC_PURCHASE && TextUtils.isEmpty(scanMeterNumber)) {
            // The scan prompt is showing; connecting starts once a readable code is scanned.
        } else if (!TextUtils.isEmpty(CommonUtil.getMacStr(scanMeterMacAddress)) && CommonUtil.canConnectWithMac()) {
            isConnectWithMac = true;
            toConnectBlue(CONNECT_BY_MAC);
        } else {
            isConnectWithMac = false;
            toConnectBlue(CONNECT_BY_NAME);
        }


    // The pivot sits at half the width on both axes, so the image turns about its centre only if
    // it is square. The listener is never removed, so it runs again after each layout pass.
    imgScan.getViewTreeObserver().
    addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
        @Override
        public void onGlobalLayout () {
            imgScan.setPivotX(imgScan.getWidth() / 2.0f);
            imgScan.setPivotY(imgScan.getWidth() / 2.0f);
        }
    });
    }

    private void initHandler() {
        // Created in onCreate, so messages run on the main thread and may touch views.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Posted 500 ms after a failed MAC attempt, so the retry scans by name.
                    case CONNECT_BY_NAME:
                        isConnectWithMac = false;
                        toConnectBlue(CONNECT_BY_NAME);
                        break;
                    // The 15 s connect timeout. It disconnects and then goes through connectFail,
                    // which falls back to a name scan in MAC mode.
                    case DISCONNECT:
                        if (MyApp.mBluetoothLeService != null) {
                            MyApp.mBluetoothLeService.disconnect();
                        }
                        connectFail();
                        break;
                    // Ends a manual 12 s scan and redraws the list with every device found.
                    case STOP_SCAN:
                        bluetoothUtil.stopScanLeDevice();
                        isRefresh = false;
                        swipeRefresh.setRefreshing(false);
                        setAdapter();
                        break;
                }
                return false;
            }
        });
    }

    private static final int FORCE_CANCEL_TIMEOUT = 3 * 1000;

    /**
     * A name connection scans for scanMeterNumber. A MAC connection first arms the 15 s timeout,
     * which connectSuccess and connectFail remove.
     */
    private void toConnectBlue(int type) {
        if (type == CONNECT_BY_NAME) {
            isManual = false;
            isConnectWithMac = false;
            scanAndConnectByName(scanMeterNumber);
        } else {
            mHandler.sendEmptyMessageDelayed(DISCONNECT, CONNECT_TIMEOUT);
            connectByMacWithoutScan(scanMeterNumber, scanMeterMacAddress);
        }
    }

    /**
     * Builds the adapter and tap handler on the first call. Later calls hand the same list back
     * with setNewData.
     */
    private void setAdapter() {
        if(isFinishing()) {
            return;
        }
        if (isRefresh) {
            isRefresh = false;
            swipeRefresh.setRefreshing(false);
        }
        if (adapter == null) {
            adapter = new ScanDeviceAdapter(bluetoothNames);
            rvScan.setLayoutManager(new LinearLayoutManager(this));
            rvScan.setAdapter(adapter);
            // A tap stops scanning and connects straight to that device's name and address. It
            // also switches the screen back from the list to the progress view.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    bluetoothUtil.stopScanLeDevice();
                    BluetoothDevice device = bluetoothNames.get(position);
                    connectByMacWithoutScan(device.getName(), device.getAddress());
                    llScan.setVisibility(View.VISIBLE);
                    swipeRefresh.setVisibility(View.GONE);
                }
            });
        } else
            adapter.setNewData(bluetoothNames);
    }

    @Override
    public void onRefresh() {
        // Sets isRefresh before scanning, so results found during this scan redraw the list at
        // once.
        isRefresh = true;
        bluetoothUtil.startScanLeDevice();
        // A manual scan runs for 12 s. STOP_SCAN then stops it and redraws the list. Each pull
        // replaces any pending stop message.
        mHandler.removeMessages(STOP_SCAN);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 12 * 1000);
    }

    @Override
    protected void getPermissionSuccess() {
        tvConnectState.setText(R.string.deviceConnecting);
    }

    @Override
    public void scanSuccess(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Every result goes into the list, but an automatic connection happens only outside manual
        // mode and on an exact name match. The match's MAC goes into MyApp.DEVICE_ADDRESS before
        // connecting.
        tvConnectState.setText(R.string.deviceBeingScanned);
        String name = device.getName();
        if (!bluetoothNames.contains(device)) {
            bluetoothNames.add(device);
            if (isRefresh) {
                setAdapter();
            }
        }
        // unnamed devices can never be the target meter
        if ((!isManual) && name != null && name.equals(scanMeterNumber)) {
            MyApp.DEVICE_ADDRESS = device.getAddress();
            L.i("扫描到目标设备：" + name + ",  mac = " + device.getAddress());
            bluetoothUtil.connectRelationMacDevice(this);
            tvConnectState.setText(R.string.deviceBeingConnected);
        }
    }

    @Override
    public void scanFail(String reason) {
        // When a meter record exists, failure opens the manual device list. Otherwise a failure
        // count is kept in APP_CONFIG under the meter name. For example, a stored 2 becomes 3 and
        // shows the contact-manager dialog, while a stored 0 is saved as 1. After that, IC
        // managers get a scan prompt and others get a toast as the screen closes.
        if (meterInfo != null) {
            showScanListView();
        } else {
            int failCount = SPUtils.getInt(mContext, SPUtils.APP_CONFIG, scanMeterNumber, 0);
            L.i("scanMeterNumber = " + scanMeterNumber + ",失败次数 = " + failCount);
            failCount += 1;
            if (failCount >= 3) {
                stopAnim();
                if (bluetoothUtil != null) bluetoothUtil.unRegisterReceiver();
                animStartFlag = false;
                showContactManager();
            } else {
                SPUtils.putInt(mContext, SPUtils.APP_CONFIG, scanMeterNumber, failCount);
                if (mIsIcManager) {
                    animStartFlag = false;
                    showScanTips(getString(R.string.notScanWriteCardToScanBarCode));
                } else {
                    ToastUtil.showShortToast(getString(R.string.notScanDeviceTryAgainLater));
                    finish();
                }
            }
        }
    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
        L.i("设备连接成功...");
        tvConnectState.setText(R.string.deviceConnectSuccess1);
        mHandler.removeMessages(DISCONNECT);
        SPUtils.removeSharePre(this, SPUtils.APP_CONFIG, scanMeterNumber);
        if (mIsIcManager) {
            ManageIcCardInfo icCardInfo = new ManageIcCardInfo(MyApp.DEVICE_NAME, MyApp.DEVICE_ADDRESS);
            L.i("scanMeterNumber = " + scanMeterNumber + ", deviceName =" + MyApp.DEVICE_NAME);
            SPUtils.putIcCardInfoMap(mContext, info.getUserId(), icCardInfo);
        }
        // connectFail may have set bluetoothUtil to null, so it is checked before a command is
        // sent.
        if (bluetoothUtil != null) {
            tvConnectState.setText(R.string.dataReading);
            sendReadMeterNoCmd();
        }
    }

    @Override
    public void connectFail() {
        super.connectFail();
        L.i("--------------- connectFail");
        mHandler.removeMessages(DISCONNECT);
        if (!flag) {
            // A failed MAC attempt closes and drops the helper, then retries by name after 500 ms.
            // A failed name attempt closes the screen.
            if (isConnectWithMac) {
                bluetoothUtil.unRegisterAndClose();
                bluetoothUtil = null;
                L.i("通过MAC地址连接失败，重新扫描");
                mHandler.sendEmptyMessageDelayed(CONNECT_BY_NAME,500);
            } else {
                ToastUtil.showShortToast(getString(R.string.deviceConnectFailTryAgainLater));
                L.i("info.getDeviceType = " + getCurrentDeviceType());
                finish();
            }
        } else {
            L.i("设备已自动断开连接，需要重连...");
        }
    }

    @Override
    public void cmdResponseTimeout() {
        ToastUtil.showLongToast(getString(R.string.readDeviceDataFailTryAgainLater));
        finish();
    }

    @Override
    public void dataCheckFail(byte[] data) {
        ToastUtil.showLongToast(getString(R.string.dataCSFail));
        finish();
    }

    /**
     * Replaces the progress view with the list and starts a 12 s scan. It then sets manual mode so
     * matches wait for a tap.
     */
    private void showScanListView() {
        try {
            setAdapter();
            llScan.setVisibility(View.GONE);
            swipeRefresh.setVisibility(View.VISIBLE);
            onRefresh();
            isManual = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The failure count is removed before the isFinishing check, so it resets even if the screen
     * is closing. Both buttons close the screen.
     */
    private void showContactManager() {
        SPUtils.removeSharePre(this, SPUtils.APP_CONFIG, scanMeterNumber);
        if(isFinishing()) {
            return;
        }
        stopAnim();
        tvConnectState.setText(R.string.deviceAbnormality);
        dialog = new MyDialog(this, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setMessage(getString(R.string.deviceAbnormalityConnectManager));
        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.showTwoBtn();
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnCancelClick(new MyDialog.DialogOnCancelListener() {
            @Override
            public void OnCancelClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Confirm opens the QR scanner with request code 101, which onActivityResult handles. It also
     * re-enables the rotation, which onResume restarts on return. Exit closes the screen.
     */
    private void showScanTips(String message) {
        if(isFinishing()) {
            return;
        }
        stopAnim();
        tvConnectState.setText(R.string.deviceNotFound);
        dialog = new MyDialog(this, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setMessage(message);
        dialog.showTwoBtn();
        dialog.setButtonName(getString(R.string.exit), getString(R.string.toScan));
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
                animStartFlag = true;
                Intent intent = new Intent(mContext, CaptureActivity.class);
                intent.putExtra("scanType", 101);
                startActivityForResult(intent, 101);
            }
        });
        dialog.setOnCancelClick(new MyDialog.DialogOnCancelListener() {
            @Override
            public void OnCancelClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
    }

    /**
     * Uses the meter record's type when one exists, otherwise the logged-in user's type.
     */
    private int getCurrentDeviceType() {
        return meterInfo == null ? info.getDeviceType() : meterInfo.getDeviceType();
    }

    /**
     * Sets flag after opening purchase, so a disconnect while paying does not close this screen.
     */
    private void jumpToReCharge() {
        if (bluetoothUtil != null) bluetoothUtil.unRegisterReceiver();
        Intent reCharge = new Intent(mContext, PurchaseActivity.class);
        if (meterInfo != null)
            reCharge.putExtra("object", meterInfo);
        startActivityForResult(reCharge, Constant.REQUEST_CHARGE);
        flag = true;
    }

    private ReadBlueResult readData;

    /**
     * 更新水表信息到服务
     */
    private void updateWaterMeterInfo(final boolean isRefresh) {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        L.d("result number:" + readData.getNumber() + ", userInfo number:" + userInfo.getScanMeterNo());
        tvConnectState.setText("数据提交中...");
        UpdateMeterData uploadData = new UpdateMeterData();
        uploadData.setToken(userInfo.getToken());
        uploadData.setUserId(userInfo.getUserId());
        if (meterInfo == null) {
            uploadData.setDeviceId(userInfo.getDeviceId());
        } else {
            uploadData.setHardwareId(meterInfo.getMeterNo());
        }
        uploadData.setReParam(readData);
        uploadData.setMacAddress(MyApp.DEVICE_ADDRESS);
        HttpUtils.doPost(URLManager.UPDATE_WATER_METER, uploadData.toJsonString(), UpdateMeterResult.class, new MyCallBack<UpdateMeterResult>() {
            @Override
            public void onSuccess(UpdateMeterResult result) {
                // Only retCode "0" counts as success. It records the read time under the device
                // name. Any other code shows the server message and keeps the screen open.
                if ("0".equals(result.getRetCode())) {
                    String nowTime = CommonUtil.getDataStr(new Date());
                    SPUtils.putKeyValue(mContext, "read_meter_time", MyApp.DEVICE_NAME, nowTime);
                    L.i("更新水表信息到服务器成功" + result.getReResult());
                    if (!isRefresh) {
                        jumpToReCharge();
                        L.e("进入充值页面");
                    } else {
                        EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_METER));
                        finish();
                    }
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String responseString) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateError));
                finish();
            }

            @Override
            public void onFail(String responseString) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateFail));
                finish();
            }
        });
    }

    /**
     * One turn every 2160 ms, at constant speed, repeating forever. It is built only once.
     */
    private void createAndStartAnim() {
        if (animator == null) {
            animator = ObjectAnimator.ofFloat(imgScan, View.ROTATION, 0f, 360f);
            animator.setDuration(2160);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ObjectAnimator.INFINITE);
            animator.start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (animStartFlag) startAnim();
    }

    private void startAnim() {
        if (animator == null) {
            createAndStartAnim();
        } else {
            if (!animator.isRunning()) animator.start();
        }
    }

    private void stopAnim() {
        if (animator != null && animator.isRunning())
            animator.cancel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopAnim();
    }

    /**
     * Used after payment. It scans by name again and resumes the rotation.
     */
    private void reConnectDevice() {
        animStartFlag = true;
        toConnectBlue(CONNECT_BY_NAME);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null || data.getExtras() == null) {
            finish();
            return;
        }
        switch (requestCode) {
            case Constant.REQUEST_CHARGE:
                int rCode = data.getExtras().getInt("content", -1);
                if (Constant.RESULT_RECONNECT == rCode) {  //支付成功，重连
                    flag = false;
                    reConnectDevice();
                }
                break;
            case 101:
                verifyMeterNo(data.getExtras().getString("qr_scan_result"),true);
                break;
        }
    }

    /**
     * An unreadable code reopens the scan prompt. A good one sets the target and clears the MAC,
     * so later connections go by name.
     */
    private void verifyMeterNo(String qrResult,boolean needConnect){
        String meterNo = CommonUtil.getScanMeterNo(qrResult);
        if(TextUtils.isEmpty(meterNo)){
            showScanTips(getString(R.string.meterIllegalScanAgain));
        }else{
            scanMeterNumber = meterNo;
            scanMeterMacAddress = "";

            if(needConnect)toConnectBlue(CONNECT_BY_NAME);

        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void parseReceiverData(byte[] data) {
        switch (cmd) {
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;
            case SEND_READ_METER_DATA:
                parseMeterData();
                break;
            case SEND_FORCE_CANCEL:
                parseForceCancelData();
                break;
            default:
        }
    }

    @Override
    public void parseCmdSuccess(byte[] parseData) {
        switch (cmd) {
            case SEND_READ_METER_NO:
                sendReadMeterDataCmd(getMeterNoByte(parseData));
                break;
            case SEND_READ_METER_DATA:
                L.i("device connect activity--------------》 读取数据成功，跳转购买水量页面");
                llScan.setVisibility(View.VISIBLE);
                swipeRefresh.setVisibility(View.GONE);
                readData = parserBackMeterData(parseData);
                if (operateType == Constant.UPDATE_METER) {
                    sendForceCancel(getMeterNoByte(parseData));
                } else {
                    L.e("抄表更新。。。。");
                    cmd = CMD.NO_CMD;
                    updateWaterMeterInfo(false);
                }
                break;
            case SEND_FORCE_CANCEL:
                L.e("取消强制更新。。。。");
                updateWaterMeterInfo(true);
                break;
            default:
        }
    }

    @Override
    protected void onDestroy() {
        L.e("------------------DeviceConnectActivity finish()------------------");
        super.onDestroy();
        stopAnim();
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        if (bluetoothUtil != null) {
            bluetoothUtil.unRegisterAndClose();
            bluetoothUtil = null;
        }
    }
}
