/*
 * Scans over Bluetooth LE for devices whose names start with "JX", lists them, connects to the one
 * the user taps, reads its meter number and then opens the setting-card operation. Scan results
 * reach showRefreshList on the UI thread and are appended to the list the adapter shows. A tap on
 * a row's label picks connect, read or wait from that label's current text. connectSuccess sends
 * the meter-number read, and parseCmdSuccess and cmdResponseTimeout branch on the inherited cmd to
 * handle the read reply or the set-card reply. Timeouts and delayed notices run as messages on
 * mHandler, which onDestroy clears.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.bluetooth.BluetoothDevice;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.ScanDeviceAdapter;
import com.melteren.watermeter.customView.recycleView.RecyclerViewNoBugLinearLayoutManager;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 扫描并连接读表机，读出表号
 */

public class SettingCardActivity extends BaseOperationActivity {

    @BindView(R.id.rvScan)
    RecyclerView rvScan;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;

    @BindView(R.id.tvSelect)
    TextView tvSelect;


    /**
     * The adapter is built over this list, so position in the click handler indexes it, and the
     * contains() check in showRefreshList relies on added devices landing here.
     */
    private List<BluetoothDevice> bluetoothNames;

    private ScanDeviceAdapter adapter;
    /**
     * The device from the last tapped "Connect" row, whose name and address are passed to
     * connectByMac.
     */
    private BluetoothDevice currentDevice;
    /**
     * Label of the row last tapped. Its text doubles as that row's state, so the click handler,
     * connectSuccess, connectFail and cmdResponseTimeout all read or write it.
     */
    private TextView currentView;
    /**
     * Label text shown once a device is connected. A tap on a label with this text sends the
     * meter-number read instead of connecting again.
     */
    private String setStr;
    /**
     * Set by pull-to-refresh. It is cleared when a device is listed, when STOP_SCAN fires, or when
     * setAdapter runs.
     */
    private boolean isRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_card);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_meterNoCheck, getString(R.string.deviceSelect), R.color.scan_bg, R.color.scan_bg);
        setTitleWhiteStyle();
        tvSelect.setText(R.string.pleaseConnectReadMeterMachine);

        init();

    }


    private void init() {
        // Must be loaded before setAdapter, because the click listener compares label text against
        // it.
        setStr = getString(R.string.settingCmd);

        // Created before setAdapter, because the adapter is built over this list.
        bluetoothNames = new ArrayList<>();
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setProgressViewEndTarget(true, 200);

        initHandler();
        setAdapter();

        // BLUE_UN_ENABLE finishes the screen after 8 s if Bluetooth is still off. STOP_SCAN ends
        // the first scan at 10 s.
        scanAndConnectByName("");
        mHandler.sendEmptyMessageDelayed(BLUE_UN_ENABLE, 8000);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case BLUE_UN_ENABLE:
                        // The message only acts if Bluetooth is still disabled; otherwise it does
                        // nothing and the screen stays open.
                        if (!MyApp.getAppInstance().getBluetoothAdapter().isEnabled()) {
                            ToastUtil.showLongToast(getString(R.string.openBlueAndOperator));
                            finish();
                        }
                        break;
                    case STOP_SCAN://搜索超时
                        // Ends the scan and clears both the progress dialog and the
                        // pull-to-refresh spinner, so the screen never stays in a loading state
                        // past the timeout.
                        hideProgressDialog();
                        bluetoothUtil.stopScanLeDevice();
                        isRefresh = false;
                        swipeRefresh.setRefreshing(false);

                        break;

                    case SHOW_CONNECT_SUCCESS:
                        hideProgressDialog();
                        ToastUtil.showShortToast(getString(R.string.deviceConnectSuccess));
                        currentView.setText(setStr);
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    public void setAdapter() {
        // Clears a pending refresh spinner on every call, but the adapter and listener are created
        // only the first time, while adapter is still null.
        if (isRefresh) {
            isRefresh = false;
            swipeRefresh.setRefreshing(false);
        }
        if (adapter == null) {
            adapter = new ScanDeviceAdapter(bluetoothNames);
            rvScan.setAdapter(adapter);
            rvScan.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));

            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TextView tappedLabel = (TextView) view.findViewById(R.id.tvReadMeter);
                    // Only one row shows a non-"Connect" state at a time. For example, tap row A
                    // (it shows connecting), then tap row B: A is reset to "Connect" before B's
                    // text is checked.
                    if (currentView != null && tappedLabel != currentView) {//把上一个重置
                        currentView.setText(getString(R.string.Connect));
                    }
                    currentView = tappedLabel;

                    String str = currentView.getText().toString();
                    if (getString(R.string.Connect).equals(str)) {
                        // Stops scanning and closes any open GATT link before connecting, so the
                        // new device does not share the radio with an old connection.
                        bluetoothUtil.stopScanLeDevice();
                        if (MyApp.mBluetoothGatt != null) {
                            bluetoothUtil.unRegisterAndClose();
                        }
                        currentView.setText(connectingStr);
                        showProgressDialog(getString(R.string.deviceConnecting), false);
                        currentDevice = bluetoothNames.get(position);
                        connectByMac(currentDevice.getName(), currentDevice.getAddress());
                    } else if (setStr.equals(str) || getString(R.string.tryAgain).equals(str)) {
                        showProgressDialog(getString(R.string.readingData));
                        sendReadMeterNoCmd();
                    } else if (connectingStr.equals(str)) {
                        ToastUtil.showShortToast(getString(R.string.connectingPleaseWait));
                    }
                }
            });
        }

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Created here only if it does not exist yet, so a refresh can start a scan.
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil(this);
        }
        bluetoothUtil.startScanLeDevice();

        // Each pull-to-refresh posts its own 10 s timeout, replacing any pending one.
        mHandler.removeMessages(STOP_SCAN);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);
    }

    @Override
    public void scanSuccess(final BluetoothDevice device, int rssi, byte[] scanRecord) {
        // getName can return null for unnamed devices; TextUtils.isEmpty treats null as empty.
        String btName = device.getName();
        // Skips unnamed and non-"JX" devices. The scan callback may arrive off the main thread, so
        // the list is checked and changed on the UI thread.
        if (!TextUtils.isEmpty(btName) && btName.startsWith("JX")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showRefreshList(device);
                }
            });

        }
    }

    private void showRefreshList(BluetoothDevice device) {
        isRefresh = false;
        try {
            // BluetoothDevice equality compares addresses, so repeated callbacks for the same
            // device are dropped. The null check covers callbacks that arrive after the views are
            // unbound.
            if (swipeRefresh != null && !bluetoothNames.contains(device)) {
                swipeRefresh.setRefreshing(false);
                // The first newly listed device cancels the pending STOP_SCAN, so that message's
                // stop and hide steps no longer run for this scan.
                mHandler.removeMessages(STOP_SCAN);
                hideProgressDialog();
                adapter.addData(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
        // The meter-number read starts as soon as the link is up. SHOW_CONNECT_SUCCESS hides the
        // dialog and confirms the connection 2 s later.
        sendReadMeterNoCmd();
        currentView.setText(setStr);
        mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_SUCCESS, 2000);
    }

    @Override
    public void connectFail() {
        super.connectFail();
        hideProgressDialog();
        // Null when no row has been tapped yet.
        if (currentView != null) {
            currentView.setText(getString(R.string.Connect));
        }
    }

    @Override
    public void scanFail(String errorInfo) {

    }

    @Override
    public void parseReceiverData(byte[] bytes) {
        // Received bytes are routed to the parser for the command in cmd. Data for any other
        // command is ignored.
        switch (cmd) {
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;
            case SEND_SET_CARD:
                parsePublicData(DI0, DI1);
                break;
        }
    }

    @Override
    public void parseCmdSuccess(byte[] bytes) {
        switch (cmd) {
            case SEND_READ_METER_NO:
                // Stores the meter number extracted from the reply in the inherited srcMeterNum,
                // then opens the operation dialog for the setting-card mode.
                srcMeterNum = getMeterNoByte(bytes);
                showOperationDialog(METER_SETTING_CARD);
                break;
            case SEND_SET_CARD:
                hideProgressDialog();
                // The byte at offset 52 of the reply holds the status: 0x00 restores the label and
                // confirms, and any other value is passed to BluetoothUtil.showErrorMsg for the
                // message. The reply must therefore be at least 53 bytes long.
                byte operationStatus = bytes[52];
                if (operationStatus == 0x00) {
                    currentView.setText(setStr);
                    ToastUtil.showShortToast(getString(R.string.cmdSendSuccess));
                } else {
                    ToastUtil.showShortToast(BluetoothUtil.showErrorMsg(mContext, operationStatus));
                }

                break;
        }
    }

    @Override
    public void dataCheckFail(byte[] bytes) {
        // Only a toast is shown; the label keeps its text, so the user can tap it again.
        ToastUtil.showShortToast(getString(R.string.setCardCSFail));
    }

    @Override
    public void cmdResponseTimeout() {
        switch (cmd) {
            case SEND_READ_METER_NO:
                try {
                    // Tapping the tryAgain label sends the meter-number read again.
                    currentView.setText(R.string.tryAgain);
                    // Clears the inherited read flag together with the label change.
                    isReadMeterNumber = false;
                    ToastUtil.showShortToast(getString(R.string.readMeterNumFailTryAgainLater));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_SET_CARD:
                // Only a toast is shown; the label and dialog state are left as they are.
                ToastUtil.showShortToast(getString(R.string.setCardCmdNoResponse));
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops pending messages so they cannot call finish() or touch views after destroy.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }

        if (bluetoothUtil != null) {
            // Unregisters and closes the Bluetooth link when the screen goes away.
            bluetoothUtil.unRegisterAndClose();
        }
    }
}
