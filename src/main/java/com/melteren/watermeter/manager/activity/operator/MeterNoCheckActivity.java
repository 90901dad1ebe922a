/*
 * Lets an operator find nearby water meters by Bluetooth scan, confirm them with the server, and
 * then read and replace a meter number over a Bluetooth connection. In init, delayed handler
 * messages start a scan. scanSuccess collects each new device name into scanListName and
 * bluetoothNames. After 10 s, STOP_SCAN ends the scan and CHECK_METER_NO posts the names to the
 * server. updateMeterList maps the returned numbers back to scanned devices in filterMeterList,
 * which backs the adapter. A row's label text is its state: the check text connects, and the
 * replace text sends a read command whose reply opens an edit dialog. currentView carries that
 * label across the Bluetooth callbacks.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.DeviceCheckAdapter;
import com.melteren.watermeter.bean.CheckMeterNoList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 表号校准界面
 */
public class MeterNoCheckActivity extends BaseOperationActivity {

    @BindView(R.id.rvScan)                RecyclerView rvScan;
    @BindView(R.id.swipeRefresh)          SwipeRefreshLayout swipeRefresh;
    /**
     * The three mask fields below belong to the tips overlay; initMaskView rewrites their texts
     * for each step.
     */
    @BindView(R.id.mask_layout)           View maskLayout;
    @BindView(R.id.tv_check)              TextView maskCheckButton;
    @BindView(R.id.tv_description)        TextView maskDescription;
    @BindView(R.id.tv_next)               TextView maskNextButton;

    private DeviceCheckAdapter adapter;
    /**
     * Together with checkStr, these texts are read once in init. The row click handler compares
     * the tapped label against them to choose an action, so row labels must match these resources
     * exactly.
     */
    private String varyMeterNo;
    private String checkStr;
    private List<String> scanListName;  //扫描到的蓝牙设备名
    private List<BluetoothDevice> filterMeterList;  //服务器返回真实水表
    /**
     * Maps each scanned device name to the first device seen with that name. updateMeterList
     * converts the server's numbers with CommonUtil.getScanMeterNo and looks them up here.
     */
    private HashMap<String,BluetoothDevice> bluetoothNames;
    /**
     * True during a pull-to-refresh. STOP_SCAN and setAdapter clear it and stop the spinner.
     */
    private boolean isRefresh;
    private UserInfo info;
    /**
     * Label of the row last tapped with the check text; the connect, command and timeout callbacks
     * write status into it. It is null until the first such tap.
     */
    private TextView currentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meter_no_check);
        // Views must be bound before init, because init configures swipeRefresh and the adapter.
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_meterNoCheck,getString(R.string.meterCheck), R.color.scan_bg,R.color.scan_bg);
        setTitleWhiteStyle();
        init();
    }

    private void init() {
        checkStr = getString(R.string.check);
        varyMeterNo = getString(R.string.replaceMeterNumber);
        // Supplies the token and userId that checkMeterNo sends; it is read once here.
        info = MyApp.getAppInstance().getUserInfo();
        scanListName = new ArrayList<>();
        filterMeterList = new ArrayList<>();
        bluetoothNames = new HashMap<>();

        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);

        // The handler must exist before the delayed messages below are posted. setAdapter needs
        // filterMeterList, which is created above.
        initHandler();
        setAdapter();

        // The dialog stays up until STOP_SCAN at 10 s, or the server reply, hides it.
        showProgressDialog(getString(R.string.meterNoSelection));
        // 消息：1 扫描
        mHandler.sendEmptyMessageDelayed(1, 500);
        // At 8 s, before the scan stops at 10 s, the screen closes if Bluetooth is still off.
        mHandler.sendEmptyMessageDelayed(BLUE_UN_ENABLE, 8000);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);
        // STOP_SCAN and CHECK_METER_NO use the same 10 s delay, and STOP_SCAN is queued first. So
        // the scan is stopped before the names collected so far are sent.
        mHandler.sendEmptyMessageDelayed(CHECK_METER_NO,10000);
        imgRight.setImageResource(R.mipmap.ic_question);
        imgRight.setVisibility(View.VISIBLE);
    }

    /**
     * Runs every timed step on the main thread. While bluetoothUtil is null, every message,
     * including the scan start and the server check, returns without doing anything.
     */
    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                if (bluetoothUtil == null) {
                    return false;
                }
                switch (message.what){
                    case STOP_SCAN: {
                        hideProgressDialog();
                        bluetoothUtil.stopScanLeDevice();
                        isRefresh = false;
                        swipeRefresh.setRefreshing(false);
                    }
                    break;

                    case 1: {
                        if (!isFinishing()) {
                            // Passes an empty name to scanAndConnectByName, and is skipped once
                            // the activity is finishing.
                            scanAndConnectByName("");
                        }
                    }
                    break;

                    case BLUE_UN_ENABLE: {
                        if (!MyApp.getAppInstance().getBluetoothAdapter().isEnabled()) {
                            ToastUtil.showLongToast(getString(R.string.openBlueAndOperator));
                            finish();
                        }
                    }
                    break;
                    case CHECK_METER_NO:
                        checkMeterNo();
                        break;
                }
                // Returning false lets the Handler's own handleMessage run as well.
                return false;
            }
        });
    }

    /**
     * Creates the adapter only once, over filterMeterList; later changes arrive through setNewData
     * in updateMeterList. The isRefresh branch stops a pending pull-to-refresh spinner.
     */
    private void setAdapter() {
        if (isRefresh) {
            isRefresh = false;
            swipeRefresh.setRefreshing(false);
        }

        if (adapter == null) {
            adapter = new DeviceCheckAdapter(filterMeterList);
            rvScan.setAdapter(adapter);
            rvScan.setLayoutManager(new LinearLayoutManager(this));
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    // Any tap on a row cancels a pending CHECK_METER_NO. The server request is
                    // then not sent, and the list is not rebuilt while the user is working on it.
                    mHandler.removeMessages(CHECK_METER_NO);
                    TextView tvReadMeter = (TextView) view.findViewById(R.id.tvReadMeter);
                    String text = tvReadMeter.getText().toString();
                    // The connecting text only shows a wait toast. The check text connects to this
                    // row's device. The replace text reads the current meter number. Any other
                    // label does nothing.
                    if (connectingStr.equals(text)) {
                        ToastUtil.showShortToast(getString(R.string.connectingPleaseWait));
                    }else if(checkStr.equals(text)){
                        // Only one row is worked at a time: a different row chosen earlier is
                        // reset to the check text before this label takes over currentView.
                        if(currentView!=null&&(tvReadMeter!=currentView)){
                            currentView.setText(getString(R.string.check));
                        }
                        currentView = tvReadMeter;

                        currentView.setText(connectingStr);

                        showProgressDialog(getString(R.string.deviceConnecting), false);
                        // position indexes filterMeterList, the list the adapter was built on, so
                        // the two must stay in step.
                        BluetoothDevice bluetoothDevice = filterMeterList.get(position);
                        String name = bluetoothDevice.getName();
                        String address = bluetoothDevice.getAddress();
                        connectByMac(name,address);
                    }else if(varyMeterNo.equals(text)){
                        showProgressDialog(getString(R.string.dataReading));
                        // When cmd is SEND_READ_METER_NO as the reply arrives, parseCmdSuccess
                        // opens the dialog for the new number.
                        sendReadMeterNoCmd();
                    }
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        // Marks a pull-to-refresh so that STOP_SCAN also stops the spinner.
        isRefresh = true;
        L.e("util = " + bluetoothUtil);
        // Within this class, this is where bluetoothUtil is created, so a pull works even if no
        // scan has run yet.
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil(this);
        }
        bluetoothUtil.startScanLeDevice();
        // Each pull replaces any pending stop/check pair.
        mHandler.removeMessages(STOP_SCAN);
        mHandler.removeMessages(CHECK_METER_NO);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);             //10秒后停止扫描

        // Example: a pull at time t stops the scan and sends the names at t + 10 s, whatever was
        // scheduled before.
        mHandler.sendEmptyMessageDelayed(CHECK_METER_NO, 10000);//发请求
    }

    @Override
    public void scanSuccess(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Names are deduplicated by name, not by device: a second device with the same name is
        // neither listed nor mapped. Nothing in this class clears these collections, so names pile
        // up across refreshes.
        String name = device.getName();
        if (!scanListName.contains(name)) {
            scanListName.add(name);
            bluetoothNames.put(name,device);
        }
    }

    @Override
    public void scanFail(String failStr) {

    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
        hideProgressDialog();
        ToastUtil.showShortToast(getString(R.string.deviceConnectSuccess));
        // The label switches to the replace text, so the next tap on this row reads the meter
        // number.
        currentView.setText(R.string.replaceMeterNumber);
    }

    @Override
    public void connectFail() {
        super.connectFail();
        hideProgressDialog();
        ToastUtil.showShortToast(getString(R.string.deviceConnectFail));
        // Putting the check text back lets the user tap the row again to retry the connection.
        currentView.setText(checkStr);
    }

    /**
     * 表号校准
     */
    private void checkMeterNo(){
        // Only names starting with "JX" are sent, with those two characters removed; for example,
        // a device named JX123456 sends 123456. If no name matches, reParam is an empty list.
        List<String> meterList = new ArrayList<>();
        for (String scanName:scanListName){
            if(scanName.startsWith("JX")){
                meterList.add(scanName.substring(2));
            }

        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", info.getToken());
        map.put("userId", info.getUserId());
        map.put("version","2.1.15.android");
        map.put("reParam",meterList);
        HttpUtils.doPost(URLManager.CHECK_METERNO_LIST, map, CheckMeterNoList.class, new MyCallBack<CheckMeterNoList>() {
            @Override
            public void onSuccess(CheckMeterNoList result) {
                hideProgressDialog();
                // retCode "0" means success; any other code shows retMsg. A null meterNoList
                // leaves the list as it was.
                if("0".equals(result.getRetCode())){
                    List<String> resultList = result.getReResult().getMeterNoList();
                    if(resultList!=null){
                        updateMeterList(resultList);
                    }
                }else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }

            }

            @Override
            public void onParserFail(String msg) {

            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

    private void updateMeterList(List<String> resultList){
        // Server numbers with no scanned device of that name are skipped. A device already in the
        // list is not added a second time.
        for (String meterNo:resultList){
            meterNo = CommonUtil.getScanMeterNo(meterNo);
            BluetoothDevice device = bluetoothNames.get(meterNo);

            if(device!=null&&!filterMeterList.contains(device)){
                filterMeterList.add(device);
            }
        }
        if(filterMeterList.size()==0){
            ToastUtil.showShortToast(getString(R.string.notScanDstMeter));
        }else {
            // The tips show on their own only while the stored flag is still true; showMaskView
            // sets it to false.
            boolean isFirst = SPUtils.getBoolean(mContext, SPUtils.APP_CONFIG, "show_mask_at_meter_no_check_page", true);
            if (isFirst) {
                showMaskView();
            }
        }
        // The adapter is handed the same list object it already holds, which refreshes the rows.
        adapter.setNewData(filterMeterList);

    }

    @Override
    public void parseReceiverData(byte[] valueArray) {
        // Dispatches on the inherited cmd of the last command sent. valueArray is not passed on;
        // the parse methods take no array.
        switch (cmd){
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;
            case SEND_CHANGE_METER_N0:
                parseModifyMeterNoData(DI0, DI1);
                break;
        }
    }

    /**
     * 发送命令成功
     */
    @Override
    public void parseCmdSuccess(byte[] cmdByte){
        switch (cmd){
            case SEND_READ_METER_NO:
                hideProgressDialog();
                // Keeps the current number bytes in srcMeterNum, then asks for the new number.
                srcMeterNum = getMeterNoByte(cmdByte);
                showEditDialog(getString(R.string.replaceMeterNumber),getString(R.string.pleaseInputNewMeterNub));
                break;
            case SEND_CHANGE_METER_N0:
                hideProgressDialog();
                // 应答标识 0xA0，控制码 0x18
                if (cmdByte[11] == -96 && cmdByte[12] == 0x18) {
                    // Copies the 7 bytes from index 2 into srcMeterNum, which must already hold at
                    // least 7 bytes. The screen then closes.
                    System.arraycopy(cmdByte, 2, srcMeterNum, 0, 7);
                    ToastUtil.showShortToast(getString(R.string.replaceMeterNumSuccess));
                    finish();
                } else {
                    ToastUtil.showShortToast(getString(R.string.replaceMeterNumFail));
                    currentView.setText(getString(R.string.replaceMeterNumber));
                }
                break;
        }
    }

    /**
     * 发送命令超时
     */
    @Override
    public void cmdResponseTimeout(){
        switch (cmd) {
            case SEND_READ_METER_NO:
            case SEND_CHANGE_METER_N0:
                // Both commands share one timeout path. The label goes back to the replace text so
                // the user can send again; errors from these UI updates are printed and ignored.
                try {
                    hideProgressDialog();
                    ToastUtil.showShortToast(getString(R.string.replaceTimeOut));
                    currentView.setText(R.string.replaceMeterNumber);
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void dataCheckFail(byte[] valueArray) {
        // A failed data check on the read only shows a toast. On a change, it also resets the row
        // label to the replace text.
        switch (cmd){
            case SEND_READ_METER_NO:
                ToastUtil.showShortToast(getString(R.string.readMeterDataCSFail));
                break;
            case SEND_CHANGE_METER_N0:
                ToastUtil.showShortToast(getString(R.string.replaceMeterNumFail));
                currentView.setText(getString(R.string.replaceMeterNumber));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            mHandler.removeCallbacksAndMessages(null);
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
            }

            if (bluetoothUtil != null) {
                bluetoothUtil.stopScanLeDevice();
                bluetoothUtil.unRegisterAndClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mHandler!=null){
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    @OnClick(R.id.imgRight)
    public void onRightImageClicked(View view) {
        showMaskView();
    }

    /**
     * Stores false so that updateMeterList no longer opens the tips automatically.
     */
    private void showMaskView() {
        initMaskView(1);
        maskLayout.setVisibility(View.VISIBLE);
        SPUtils.putBoolean(mContext,SPUtils.APP_CONFIG, "show_mask_at_meter_no_check_page",false);
    }

    /**
     * Type 1 shows the check tip, and its next button moves to type 2. Type 2 shows the replace
     * tip, and its button hides the overlay. Any other value only resets the touch listener.
     */
    private void initMaskView(int type) {
        switch (type) {
            case 1:
                maskCheckButton.setText(getResources().getString(R.string.check));
                maskDescription.setText(getResources().getString(R.string.meter_check_tips_for_check));
                maskNextButton.setText(getResources().getString(R.string.next));
                maskNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //show second tips
                        initMaskView(2);
                    }
                });
                break;
            case 2:
                maskCheckButton.setText(getResources().getString(R.string.replaceMeterNumber));
                maskDescription.setText(getResources().getString(R.string.meter_check_tips_for_update_no));
                maskNextButton.setText(getResources().getString(R.string.common_know));
                maskNextButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        maskLayout.setVisibility(View.GONE);
                    }
                });
                break;
            default:
                break;
        }
        // The overlay consumes every touch, so rows beneath it cannot be tapped while it is
        // visible.
        maskLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }
}
