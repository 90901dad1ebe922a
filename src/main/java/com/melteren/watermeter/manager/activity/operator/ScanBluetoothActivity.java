/*
 * Lists nearby BLE devices whose names start with "JX", connects to the one the user taps, and
 * then runs meter commands on it through the inherited base activity: read the meter number, show
 * the operation dialog, send a command and parse its reply. A Handler created on the main thread
 * runs the timed steps, and scan results are posted to the UI thread. Connection and reply
 * callbacks branch on operatorType and on the inherited cmd field, which holds the last command
 * sent. The text of the tapped row's label in currentView doubles as the row's state and decides
 * what the next tap does.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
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
import com.melteren.watermeter.manager.activity.OperatorManagerAreaListActivity;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

import java.util.ArrayList;
import java.util.List;

public class ScanBluetoothActivity extends BaseOperationActivity {


    @BindView(R.id.rvScan)
    RecyclerView rvScan;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.tvSelect)
    TextView tvSelect;

    /**
     * The list given to the adapter; scanSuccess checks it for duplicates and the tap handler
     * reads the tapped device from it by position.
     */
    private List<BluetoothDevice> bluetoothNames;
    /**
     * True while a pull-to-refresh scan is running; a first scan result or STOP_SCAN clears it.
     */
    private boolean isRefresh = false;
    private ScanDeviceAdapter adapter;
    /**
     * Label of the most recently tapped row; its text (Connect, readData or any other) is the
     * state the click handler branches on.
     */
    private TextView currentView;
    /**
     * True from a successful meter number change until the device is seen again under its new
     * name, or until a row is tapped; it suppresses the connect-fail toast and keeps STOP_SCAN
     * pending.
     */
    private boolean isAutoDisconnect = false;
    /**
     * Advertised name expected after the rename: "JX" followed by the new meter number.
     */
    private String modifyAfterMeterNo;
    /**
     * Adapter position of the row being connected; setConnectState hands it to the adapter.
     */
    private int currentPos;

    private int operatorType;
    private BluetoothDevice currentDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_bluetooth);

        // Binding must come before the first use of tvSelect a few lines below, or that call finds
        // a null field.
        unbinder = ButterKnife.bind(this);
        // Defaults to AUTO_READ_METER, the read-meter flow. Any other value shows the
        // device-select texts.
        operatorType = getIntent().getIntExtra("operateType", Constant.AUTO_READ_METER);
        String title;
        if (operatorType != Constant.AUTO_READ_METER) {
            title = getString(R.string.deviceSelect);
            tvSelect.setText(R.string.pleaseConnectOperatorDevice);
        } else {
            title = getString(R.string.readMeterSelect);
            tvSelect.setText(R.string.pleaseConnectReadMeterMachine);
        }
        setNormalTitleView(R.id.title_scanBluetooth, title,
                R.color.scan_bg, R.color.scan_bg);
        init();
    }

    private void init() {
        bluetoothNames = new ArrayList<>();
        //设置刷新时，动画的颜色，可以设置4个
        swipeRefresh.setColorSchemeResources(R.color.colorPrimaryDark);
        swipeRefresh.setSize(SwipeRefreshLayout.LARGE);
        swipeRefresh.setOnRefreshListener(this);
        // The spinner is scaled and pulled down to 200 px from the top.
        swipeRefresh.setProgressViewEndTarget(true, 200);
        setAdapter();
        // Message 1 starts the first scan.
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Until bluetoothUtil exists every message is ignored, including the first scan;
                // onRefresh creates it on demand.
                if (bluetoothUtil == null) return false;
                switch (msg.what) {
                    case 1:
                        if (!isFinishing())
                            scanAndConnectByName("");
                        break;
                    case BLUE_UN_ENABLE:
                        // Eight seconds after start, Bluetooth being still off closes the screen
                        // with a toast.
                        if (!MyApp.getAppInstance().getBluetoothAdapter().isEnabled()) {
                            ToastUtil.showLongToast(getString(R.string.openBlueAndOperator));
                            finish();
                        }
                        break;
                    case STOP_SCAN:
                        // Hiding the progress dialog here also ends the "refreshing" wait that
                        // follows a meter number change.
                        hideProgressDialog();
                        bluetoothUtil.stopScanLeDevice();
                        isRefresh = false;
                        swipeRefresh.setRefreshing(false);
                        break;
                    case SHOW_CONNECT_SUCCESS:
                        setConnectState();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // Timeline from init: scan at 0.5 s, Bluetooth check at 8 s, stop at 10 s, so the first
        // scan runs for about 9.5 s unless a result cancels the stop.
        mHandler.sendEmptyMessageDelayed(1, 500);
        mHandler.sendEmptyMessageDelayed(BLUE_UN_ENABLE, 8000);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);
    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        // Created lazily so a pull-to-refresh works even when no scanner has been made yet.
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil(this);
        }
        bluetoothUtil.startScanLeDevice();
        // Each refresh stops itself after 10 s unless a matching device arrives first. It replaces
        // any pending stop message.
        mHandler.removeMessages(STOP_SCAN);
        mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10 * 1000);
    }

    private void setAdapter() {
        if (isRefresh) {
            isRefresh = false;
            swipeRefresh.setRefreshing(false);
        }
        // The adapter and its tap handler are created only once.
        if (adapter == null) {
            adapter = new ScanDeviceAdapter(bluetoothNames);
            rvScan.setAdapter(adapter);
            rvScan.setLayoutManager(new RecyclerViewNoBugLinearLayoutManager(this));
            // Row taps drive the connect, read-number and command cycle; the label text set by
            // earlier callbacks chooses the branch.
            adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    TextView readMeterView = (TextView) view.findViewById(R.id.tvReadMeter);
                    //无论是否连接上，先隐藏读数提示框
                    hideProgressDialog();
                    // Tapping a different row resets the previous row's label, so only one row
                    // shows a non-Connect state.
                    if ((currentView != null) && (readMeterView != currentView)) {
                        //变为立即连接，表示停止（相当于点击连接再取消连接）
                        currentView.setText(getString(R.string.Connect));
                    }
                    // A tap abandons any pending rename wait, so later connect failures show their
                    // toast again.
                    isAutoDisconnect = false;
                    currentView = readMeterView;
                    String text = currentView.getText().toString();
                    // Connect: scanning stops and an open GATT connection is closed before
                    // connecting to the tapped device by MAC address.
                    if (getString(R.string.Connect).equals(text)) {
                        bluetoothUtil.stopScanLeDevice();
                        if (MyApp.mBluetoothGatt != null) {
                            bluetoothUtil.unRegisterAndClose();
                        }
                        currentPos = position;
                        showProgressDialog(getString(R.string.deviceConnecting), false);
                        currentDevice = bluetoothNames.get(position);
                        connectByMac(currentDevice.getName(), currentDevice.getAddress());
                    } else if (getString(R.string.readData).equals(text)) {
                        // readData: meter data is requested for the cached meter number; with none
                        // cached the row falls back to Connect.
                        if (srcMeterNum != null) {
                            sendReadMeterDataCmd(srcMeterNum);
                        } else {
                            ToastUtil.showShortToast(getString(R.string.readMeterNoFail));
                            currentView.setText(R.string.Connect);
                        }
                    } else {
                        // Any other label needs getConnectState() to return 2; otherwise the row
                        // reverts to Connect with a disconnected toast.
                        if (bluetoothUtil.getConnectState() != 2) {
                            ToastUtil.showShortToast(getString(R.string.deviceDisconnected));
                            currentView.setText(getString(R.string.Connect));
                            return;
                        }
                        //开始发送读表号命令
                        if (srcMeterNum == null) {
                            //读表号后才弹出操作命令框
                            showProgressDialog(getString(R.string.dataReading), false);
                            sendReadMeterNoCmd();
                        } else {
                            //读表号成功后，弹出可操作的命令框
                            showOperationDialog(operatorType);
                        }
                    }
                }
            });
        } else {
            adapter.setNewData(bluetoothNames);
        }
    }

    @Override
    public void scanFail(String msg) {
    }

    @Override
    public void scanSuccess(final BluetoothDevice device, int rssi, byte[] data) {
        String deviceName = device.getName();
        // Example: "JX0012" is listed once even if advertised many times, because BluetoothDevice
        // equality compares addresses; a null, empty or non-"JX" name is ignored.
        if (!TextUtils.isEmpty(deviceName) && deviceName.startsWith("JX") && !bluetoothNames.contains(device)) {
            if (isAutoDisconnect) {
                // Seeing the new name ends the wait early. The pending STOP_SCAN is dropped so the
                // dialog does not close twice.
                if (deviceName.equals(modifyAfterMeterNo)) {
                    //更换表号后自动断开并刷新列表，扫描到修改后的表号时结束等待
                    mHandler.removeMessages(STOP_SCAN);
                    hideProgressDialog();
                    isAutoDisconnect = false;
                }
            }
            // runOnUiThread runs the update at once on the UI thread and posts it otherwise, so
            // the adapter is changed only on the UI thread.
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
        // Exceptions are caught and printed, so a late scan result cannot crash the screen.
        try {
            if (swipeRefresh != null) {
                swipeRefresh.setRefreshing(false);
                // A result arrived, so the 10 s stop message is cancelled unless a rename wait is
                // running.
                if (!isAutoDisconnect)
                    mHandler.removeMessages(STOP_SCAN);
                // Rows appear in discovery order.
                adapter.addData(device);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectFail() {
        super.connectFail();
        // During a rename wait the disconnect is expected, so no toast is shown and the refreshing
        // dialog stays up.
        if (!isAutoDisconnect) {
            hideProgressDialog();
            //连接失败时提示
            ToastUtil.showShortToast(getString(R.string.deviceConnectFail));
        }
        //更改按钮为重新连接
        if (currentView != null) {
            currentView.setText(getString(R.string.Connect));
        }
    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
        // Command operations re-read the meter number right after connecting and update the row 2
        // s later; the read-meter flow hands over to the area list screen instead.
        switch (operatorType) {
            case MODIFY_METER_NUM:
            case VALVE_CONTROL:
            case SELF_CHECK:
            case METER_CLEAR:
            case METER_CORRECT_TIME:
                // Clearing the cached number keeps a previously connected meter's number from
                // being used on this one.
                srcMeterNum = null;
                sendReadMeterNoCmd();
                mHandler.sendEmptyMessageDelayed(SHOW_CONNECT_SUCCESS, 2000);
                break;
            case Constant.AUTO_READ_METER:
                hideProgressDialog();
                //启动表具读数
                Intent intent = new Intent(mContext, OperatorManagerAreaListActivity.class);
                intent.putExtra("operateType", Constant.AUTO_READ_METER);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    private void setConnectState() {
        hideProgressDialog();
        ToastUtil.showShortToast(getString(R.string.deviceConnectSuccess));
        // Tells the adapter which row is the connected one.
        adapter.setCurrentPos(currentPos);
        if (currentView != null) {
            // For MODIFY_METER_NUM the connected row offers the meter number change next.
            if (operatorType == MODIFY_METER_NUM) {
                //更改按钮为更换表号
                currentView.setText(getString(R.string.replaceMeterNumber));
            } else {
                currentView.setText(R.string.connected);
            }
        }
    }

    @Override
    public void parseReceiverData(byte[] data) {
        // The branch follows cmd, the command last sent, not the contents of data.
        switch (cmd) {
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;
            case SEND_CHANGE_METER_N0:
                parseModifyMeterNoData(DI0, DI1);
                break;
            case SEND_READ_METER_DATA:
                parseMeterData();
                break;
            case SEND_VALVE_CONTROL:
            case SEND_SELF_CHECKING:
            case SEND_CLEAR:
            case SEND_TIMING:
                parsePublicData(DI0, DI1);
                break;
            default:
                break;
        }
    }

    @Override
    public void parseCmdSuccess(byte[] bt) {
        // Every successful reply first hides the progress dialog.
        hideProgressDialog();
        switch (cmd) {
            case SEND_READ_METER_NO:
                // The number cached here is what the readData tap and the later command sends use.
                srcMeterNum = getMeterNoByte(bt);
                showOperationDialog(operatorType);
                break;
            case SEND_CHANGE_METER_N0:
                // Success is recognised only when reply bytes 11 and 12 are 0xA0 and 0x18; any
                // other pair counts as a failed change.
                if (bt[11] == (byte) 0xA0 && bt[12] == 0x18) {
                    //更换成功，更新表号
                    System.arraycopy(bt, 2, srcMeterNum, 0, 7);
                    ToastUtil.showShortToast(getString(R.string.replaceMeterNumSuccess));
                    modifyAfterMeterNo = "JX" + getMeterNoStr(srcMeterNum);
                    if (MyApp.mBluetoothLeService != null) {
                        // After the disconnect the list is emptied so the meter can be found again
                        // under its new name.
                        MyApp.mBluetoothLeService.disconnect();
                        isAutoDisconnect = true;
                        adapter.getData().clear();
                        adapter.notifyDataSetChanged();
                    }
                    // The 10 s STOP_SCAN closes this dialog if the renamed meter never shows up.
                    showProgressDialog(getString(R.string.refreshing));
                    mHandler.sendEmptyMessageDelayed(STOP_SCAN, 10000);
                    // onRefresh removes the STOP_SCAN posted just above and posts its own, so one
                    // 10 s stop stays pending.
                    onRefresh();
                } else {
                    ToastUtil.showShortToast(getString(R.string.replaceMeterNumFail));
                    currentView.setText(getString(R.string.replaceMeterNumber));
                }
                break;
            case SEND_READ_METER_DATA:
                //发送查询指令后返回的数据
                showReadData(parserBackMeterData(bt));
                break;
            case SEND_VALVE_CONTROL:
            case SEND_SELF_CHECKING:
            case SEND_CLEAR:
            case SEND_TIMING:
                // Byte 52 of the reply is a status: zero means success, and any other value is
                // turned into a message by BluetoothUtil.showErrorMsg.
                byte state = bt[52];
                if (state == 0) {
                    //发送指令后更改按钮为读数
                    currentView.setText(R.string.readData);
                    ToastUtil.showShortToast(getString(R.string.cmdSendSuccess));
                } else {
                    ToastUtil.showShortToast(BluetoothUtil.showErrorMsg(mContext, state));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void cmdResponseTimeout() {
        // Each branch catches exceptions, for instance when currentView is still null because no
        // row was tapped.
        switch (cmd) {
            case SEND_READ_METER_NO:
                try {
                    // For MODIFY_METER_NUM the read flag is cleared instead of showing a retry
                    // label.
                    if (operatorType == MODIFY_METER_NUM) {
                        readMetering = false;
                    } else {
                        currentView.setText(R.string.tryAgain);
                    }
                    ToastUtil.showShortToast(getString(R.string.readMeterNumFailTryAgainLater));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_CHANGE_METER_N0:
                try {
                    hideProgressDialog();
                    ToastUtil.showShortToast(getString(R.string.replaceTimeOut));
                    currentView.setText(R.string.replaceMeterNumber);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_READ_METER_DATA:
                try {
                    // Clearing the flag lets a new meter data read be sent after the timeout.
                    isReadMeterData = false;
                    currentView.setText(R.string.tryAgain);
                    ToastUtil.showShortToast(getString(R.string.readMeterFailTryAgainLater));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SEND_VALVE_CONTROL:
            case SEND_SELF_CHECKING:
            case SEND_CLEAR:
            case SEND_TIMING:
                try {
                    hideProgressDialog();
                    ToastUtil.showShortToast(getString(R.string.cmdTimeOut));
                    // The row then offers the command again.
                    currentView.setText(R.string.sendCmd);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void dataCheckFail(byte[] bt) {
        // A checksum failure only shows a toast; the label and dialogs stay unchanged.
        ToastUtil.showShortToast(getString(R.string.dataCSFailTryAgainLater));
    }

    @Override
    public void onBackPressed() {
        // After the base handling, every pending handler message is dropped and the scan and GATT
        // connection are closed, so no delayed step runs after leaving.
        super.onBackPressed();
        try {
            mHandler.removeMessages(1);
            mHandler.removeCallbacksAndMessages(null);
            if (swipeRefresh != null)
                swipeRefresh.setRefreshing(false);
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
        if (mHandler != null) {
            // The scan and timeout messages must not reach the unbound views.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
