/*
 * Base activity that scans for or connects to a Bluetooth device while showing a scan animation
 * and a countdown that ticks once per second. mHandler acts only on COUNT_DOWN, and initHandler
 * must be called before startConnect posts to it. Both start methods mark state as OPERATING
 * before starting work. Subclasses supply the preStartScan and preStartConnect hooks.
 */
package com.melteren.watermeter.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.BlueScanView;
import com.melteren.watermeter.customView.CountdownViewScanDevice;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.L;

public abstract class BaseBlueScanActivity extends BaseActivity implements
        BluetoothUtil.ScanCallBack,
        BluetoothUtil.ConnectCallBack,
        BluetoothUtil.ReadDataCallBack,
        BluetoothUtil.MyReceiverDataCallBack {

    //正在操作中（充值）
    protected static final int OPERATING = 100;

    /*** 倒计时 */
    protected static final int COUNT_DOWN = 4;

    /*** 向板子发送充值信息 */
    protected static final int RECHARGE_CMD = 5;

    /*** 充值超时 */
    protected static final int RECHARGE_TIMEOUT = 50;


    /*** 连接失败提示 */
    protected static final int CONNECT_FAIL = 2;

    /*** 读取数据失败 */
    protected static final int READ_DATA_FAIL = 3;

    /*** 扫描失败 */
    protected static final int SCAN_FAIL = 1;

    /**
     * Null until initHandler runs.
     */
    protected Handler mHandler;
    protected int timeCount;
    protected CountdownViewScanDevice countdownView;
    protected BlueScanView blueScanView;

    private BluetoothUtil util;
    protected int state;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void initHandler(){
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case COUNT_DOWN:
                        // Post-decrement: from timeCount 3 the message fires at 3, 2, 1 and 0,
                        // then stops with timeCount at -1.
                        if(timeCount-- != 0){
                            mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    protected abstract void preStartScan();

    protected abstract void preStartConnect();

    private void startScanAndConnect(String meterNo) {
        // state is set before the hook and the animation, so preStartScan already sees an
        // operation in progress.
        state = OPERATING;
        preStartScan();
        blueScanView.startScanAnim(getString(R.string.deviceBeingScanned));
        util.scanAndConnect(meterNo, BaseBlueScanActivity.this, BaseBlueScanActivity.this);
    }

    private void startConnect(String macAddress) {
        state = OPERATING;
        // An empty or null address skips connecting, but state stays OPERATING.
        if (!TextUtils.isEmpty(macAddress)) {
            blueScanView.startScanAnim(getString(R.string.deviceBeingConnected));
            mHandler.sendEmptyMessage(COUNT_DOWN);
            // The address goes into the app-wide MyApp.DEVICE_ADDRESS before the connect call,
            // which receives only the callback.
            MyApp.DEVICE_ADDRESS = macAddress;
            L.i("macAddress：" + macAddress);
            util.connectRelationMacDevice(BaseBlueScanActivity.this);
        }
    }
}
