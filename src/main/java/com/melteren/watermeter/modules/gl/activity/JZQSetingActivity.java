/*
 * Sends command frames to a Bluetooth device and shows each transmitted and received frame in a
 * scrolling log view. In "2.0" mode, onClick writes raw bytes through BluetoothUtil, and replies
 * are expected as "viewCmd" broadcasts that br2 logs. In the other modes, frames go through
 * sendCmd4 as hex text. sendCmd4 starts a 10-second timeout and installs a reply listener that
 * branches on the shared field type. The shared fields re, type, receive, send and the meter lists
 * carry state between a click, the reply that follows and any follow-up frame. This is how
 * multi-page reads and writes of ten entries per frame advance one reply at a time. A lost BLE
 * link triggers a reconnect, and the click or last frame is replayed once services are discovered.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.melteren.watermeter.ClientManager;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.gl.adapter.JZMeterAdapter;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.util.utils.UIUtils;
import com.melteren.watermeter.util.utils.ViewUtil;
import com.melteren.watermeter.widget.LoadingDialog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

//集中器管理设置
public class JZQSetingActivity extends BlueBaseActivity implements View.OnClickListener, GetDataCallback {

    /**
     * Used both as the log tag and as part of the tag passed to requestConnect when reconnecting.
     */
    private static final String TAG = "SBCZActivity";
    LinearLayout back_layout, ll_clear, ll_xbh, ll_sm, ll_dksz, ll_jzqcs, ll_sbwh, ll_szbtl,
            ll_szjzq, ll_ljcb, jlsj, dysj, dbh, cssz, ll_ljcb1, ll_szwkcs, ll_djzqh;
            LinearLayout ll0, ll1, ll2, ll3, ll4, ll5;

    /**
     * deviceAddress comes from the "address" extra and is the target of every reconnect. dbbh
     * starts empty and is filled only by the type 16 reply, then spliced into the jlsj, dysj and
     * parameter-setting frames.
     */
    String deviceAddress = "", bluetooth, dbbh = "";
    /**
     * Selects which branch of the reply listener in sendCmd4 handles the next reply, and is also
     * passed to sendByBLE with each frame. It must be set before sendCmd4 is called.
     */
    int type;
    /**
     * 自定义loading框
     */
    LoadingDialog mLoadingDialog;

    /**
     * Two-digit hex fields built by dialog_Cssz from the four parameter inputs and concatenated
     * into the parameter frame.
     */
    String dyfzStr, bjdyStr, dfsjStr, dfdlStr;

    TextView tv_layer_head, editTextTextMultiLine;
    CheckBox cbeat;

    /**
     * Receives the replies for the "2.0" path. The phone vibrates on every broadcast, even before
     * the action is checked. With the debug checkbox on, the payload is logged as UTF-8 text,
     * otherwise as hex.
     */
    BroadcastReceiver br2 = new BroadcastReceiver() { //打印返回数据
        @Override
        public void onReceive(Context context, Intent intent) {
            System.out.println(" JZQSetingActivity 2.0蓝牙 onReceive" + intent.getAction());
            BluetoothUtil.getInstance().Vibrate(JZQSetingActivity.this, VibrateTime);
            if (intent.getAction().equals("viewCmd")) {
                byte[] data = intent.getByteArrayExtra("data");
                System.out.println("显示 2.0蓝牙接收：" + ByteUtil.bytesToHexString(data));
                if (MainApplicaton.jzqDebug) {
                    try {
                        refreshAlarmView(editTextTextMultiLine, "\r\nRX STR：" + new String(data, "UTF-8"));
                    } catch (Exception e) {
                    }
                } else {
                    refreshAlarmView(editTextTextMultiLine, "\r\nRX:" + ByteUtil.bytesToHexString(data));
                }
            }
        }
    };

    /**
     * Page counters. receive counts pages read by the type 9 flow, and send counts pages written
     * by the type 10 flow. customClick resets both to zero.
     */
    int receive, send;

    /**
     * Reports the outcome of showResult. Message 1 toasts a failure only if isRecever is still
     * false when the wait ends. Message 2 is sent when the waiting thread is interrupted.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {//接收不到数据显示操作失败
                if (!isRecever) {
                    T.showToast("操作失败！");
                }

            } else if (msg.what == 2) {
                T.showToast("若5秒内没有回复则视为操作失败！");
            }
        }
    };

    /**
     * Connection outcome of a reconnect. Either of the two listed state values leads on to service
     * discovery through bleReadOrWriteCallback. Any other state closes the loading dialog and asks
     * the user to try again.
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int status, int newState) {

            Log.e(TAG, "连接状态发生变化：" + status + "     " + newState);

            if (newState == 2 || newState == 34) {
                MainApplicaton.mBle.discoverServices(deviceAddress, bleReadOrWriteCallback);

            } else {
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    T.showToast("连接失败，请再次尝试");
                }
                Log.e(TAG, "mac连接失败：");
            }
        }

        @Override
        public void onFail(int errorCode) {
            Log.e(TAG, "连接失败：" + errorCode);
        }
    };
    //蓝牙发送接收=================================================
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {
        @Override
        public void onReadSuccess() {
        }

        @Override
        public void onWriteSuccess() {
        }

        @Override
        public void onReadFail(int errorCode) {

        }

        @Override
        public void onWriteFail(int errorCode) {
        }

        @Override
        public void onDiscoverServicesFail(int errorCode) {
        }

        // Runs after service discovery started by connectionCallback. Only status 0 is acted on;
        // other statuses leave the loading dialog showing until sendCmd4's timer or the user's
        // next action.
        @Override
        public void onServicesDiscovered(int status) {
            if (status == 0) {
                Log.e(TAG, "ThreadThreadThread：1");
                try {
                    // Blocks the thread delivering this callback for two seconds before the
                    // loading dialog is dismissed and any frame goes out.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "ThreadThreadThread：2");

                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                    T.showToast("连接成功");
                }

                // A click that started the reconnect is run again once connected. Otherwise the
                // frame re last held is sent.
                if (pendingView != null) {
                    // pendingView is cleared before the replay so that a later discovery does not
                    // replay the same click a second time. onClick is posted to the UI thread
                    // because it shows dialogs and touches views.
                    final View clicked = pendingView;
                    pendingView = null;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            onClick(clicked);
                        }
                    });
                } else {
                    // Reached after the type 9 flow reconnects mid-read: re already holds the next
                    // page's frame, so the read resumes where it stopped.
                    sendCmd4(re);
                }

            }
        }
    };
    //蓝牙发送接收=================================================


    String re = "";
    // Click that started a reconnect; run again once services are discovered.
    View pendingView;
    /**
     * Indexes of the rows checked in showMultiChoiceDialog, kept in the order they were checked.
     */
    ArrayList<Integer> yourChoices = new ArrayList<>();//弹出窗供选择的ID数组

    /**
     * Receives results of searchDevice. It writes into arrayListCurrent and refreshes
     * sbglDataAdapter and swipeRefreshLayout, all three of which customClick sets up before it
     * starts a search.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Any result, matching or not, hides the pull-to-refresh spinner.
            swipeRefreshLayout.setRefreshing(false);

            String deviceName = device.getName() + "";
            boolean alreadyListed = false;
            // Only devices whose name contains "JX" and does not contain "DZ" are listed. Adding
            // "" first turns a null name into the text "null", so the checks never see null.
            if (deviceName.trim().indexOf("JX") > -1 && !deviceName.contains("DZ")) {
                // A device already in the list, matched by name, is not added again; the whole
                // list is scanned before deciding.
                if (arrayListCurrent.size() > 0) {
                    for (MeterVoBL data : arrayListCurrent) {
                        if (data.getName() != null) {
                            if (data.getName().equals(device.getName())) {
                                alreadyListed = true;
                            }
                        }
                    }
                    if (!alreadyListed) {
                        MeterVoBL meterVo = new MeterVoBL();
                        meterVo.setName(device.getName());
                        meterVo.setMeter(device.getAddress());
                        meterVo.setRssi(device.rssi);
                        arrayListCurrent.add(meterVo);
                        System.out.println("搜索到的设备" + arrayListCurrent.size() + device.rssi);
                        //信号排序
                        Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {
                            // Returns 1 when the first entry is weaker, so stronger signals come
                            // first: an entry at -45 sorts ahead of one at -80.
                            @Override
                            public int compare(MeterVoBL meterVo, MeterVoBL t1) {
                                if (meterVo.getRssi() < t1.getRssi()) {
                                    return 1;
                                } else if (meterVo.getRssi() > t1.getRssi()) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        });

                        sbglDataAdapter.notifyDataSetChanged();
                    }

                } else {
                    // The list is empty here, so no duplicate check is needed before adding.
                    MeterVoBL meterVo = new MeterVoBL();
                    meterVo.setName(device.getName());
                    meterVo.setMeter(device.getAddress());
                    meterVo.setRssi(device.rssi);
                    arrayListCurrent.add(meterVo);
                    System.out.println("搜索到的设备" + arrayListCurrent.size() + device.rssi);
                    //信号排序
                    Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {
                        @Override
                        public int compare(MeterVoBL meterVo, MeterVoBL t1) {
                            if (meterVo.getRssi() < t1.getRssi()) {
                                return 1;
                            } else if (meterVo.getRssi() > t1.getRssi()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }
                    });

                    sbglDataAdapter.notifyDataSetChanged();
                }

            }

        }

        @Override
        public void onSearchStopped() {
            BluetoothLog.w("MainActivity.onSearchStopped");

        }

        @Override
        public void onSearchCanceled() {
            BluetoothLog.w("MainActivity.onSearchCanceled");

        }
    };

    /**
     * 声明ListView
     */
    private ListView lv;
    /**
     * 声明自定义适配器
     */
    private JZMeterAdapter sbglDataAdapter;
    /**
     * Both the spinner and the timer are created lazily: swipeRefreshLayout in customClick, and
     * timerDialog anew on every sendCmd4.
     */
    private SwipeRefreshLayout swipeRefreshLayout;
    private Timer timerDialog;

    /**
     * arrayListTodo holds the rows chosen for writing, padded up to a multiple of ten.
     * arrayListCurrent is the list shown in the selection dialog and also collects the results of
     * the paged read. arrayListCurrent1 is scratch space used by customClick to filter
     * arrayListCurrent.
     */
    private List<MeterVoBL> arrayListTodo = new ArrayList<>();//选择写表号组装数据
    private List<MeterVoBL> arrayListCurrent = new ArrayList<>();
    private List<MeterVoBL> arrayListCurrent1 = new ArrayList<>();
    private List<MeterVoBL> deviceListTdo = new ArrayList<>();

    /**
     * Select-all toggle state for the selection dialog: 0 means the next tap selects every row, 1
     * means it clears them all.
     */
    private int ifchooseall = 0;//0全未选择


    /**
     * The extras are read before init because init branches on bluetooth. The loading dialog is
     * created before any click can show it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jzqseting);
        ButterKnife.bind(this);

        BluetoothUtil.getInstance(this).openBluetooth(this);

        mLoadingDialog = new LoadingDialog(this, R.style.basic_dialog, "处理中...");
        mLoadingDialog.setCancelable(false);

        bluetooth = getIntent().getStringExtra("bluetooth");
        deviceAddress = getIntent().getStringExtra("address");

        init();
    }

    /**
     * The launching intent must carry the "bluetooth" extra, since equals is called on it here.
     * The value hides or shows the row groups: "2.0" and "4.0" share one set, and "5.0" and "cssz"
     * each have their own. Any other value leaves the layout's default visibility.
     */
    private void init() {
        tv_layer_head.setText("集中器管理" + bluetooth);

        if (bluetooth.equals("2.0") || bluetooth.equals("4.0")) {
            ll3.setVisibility(View.GONE);
            ll4.setVisibility(View.GONE);
            ll5.setVisibility(View.GONE);
            dbh.setVisibility(View.VISIBLE);

        } else if (bluetooth.equals("5.0")) {
            ll1.setVisibility(View.VISIBLE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.VISIBLE);
            ll5.setVisibility(View.GONE);
        } else if (bluetooth.equals("cssz")) {
            ll0.setVisibility(View.GONE);
            ll1.setVisibility(View.GONE);
            ll2.setVisibility(View.GONE);
            ll3.setVisibility(View.GONE);
            ll_ljcb1.setVisibility(View.GONE);
            ll5.setVisibility(View.VISIBLE);
        }
        // Makes the log view scroll on its own so that refreshAlarmView can move it to the newest
        // line.
        editTextTextMultiLine.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Paired with unregisterReceiver in onDestroy. br2 is registered here for the whole life
        // of the screen.
        registerReceiver(br2, new IntentFilter("viewCmd"));


        cbeat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Stored in the static MainApplicaton.jzqDebug, so the choice of text or hex
                // logging is read by br2 and by every sendCmd4 reply listener.
                MainApplicaton.jzqDebug = b;
            }
        });
    }

    /**
     * Appends text on the UI thread, so it can be called from Bluetooth callbacks. When the text
     * is taller than the visible area less one line and 20 px, the view scrolls to show the last
     * line. For example, 30 lines of 40 px give an offset of 1200. With a height of 800, that
     * exceeds 740, so the view scrolls to 1200 - 800 + 40 + 20 = 460.
     */
    private void refreshAlarmView(TextView textView, String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                textView.append(s);

                int offset = textView.getLineCount() * textView.getLineHeight();
                if (offset > (textView.getHeight() - textView.getLineHeight() - 20)) {
                    textView.scrollTo(0, offset - textView.getHeight() + textView.getLineHeight() + 20);
                }
            }
        });
    }

    //超时判断接收
    void showResult() {
        // Polls isRecever every 500 ms, up to 10 times, for a wait of about 5 seconds. It ends
        // early once isRecever turns true. It must be started before the frame is sent so that the
        // wait covers the reply.
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    int count = 10;
                    // 当5秒内没接收到模块返回时，则提示
                    while (count > 0 && !isRecever) {
                        Thread.sleep(500);
                        count--;
                    }
                    // Message 1 is sent whether or not a reply came; the handler checks isRecever
                    // again to decide whether to toast.
                    handler.sendMessage(handler.obtainMessage(1, ""));
                } catch (InterruptedException e) {
                    handler.sendMessage(handler.obtainMessage(2, ""));
                    e.printStackTrace();
                }
            }

        }).start();
    }

    @Override
    public void onClick(View view) {
        // The back row is handled before any link check, so leaving the screen works even when
        // disconnected.
        if (view.getId() == R.id.back_layout) {
            finish();
        } else {
            if (bluetooth.equals("2.0")) {
                // "2.0" mode uses the classic link. When it is down the user is told to go back
                // and reconnect, and the click is dropped.
                if (!BluetoothUtil.getInstance().isBlueToothConnect()) {// 若蓝牙断开，则提示重新连接
                    BluetoothUtil.getInstance().Vibrate(mContext, VibrateTime);
                    ViewUtil.showAalert(mContext, "已断开，请返回重新连接集中器");
                    return;
                }
            } else {
                // An empty BleHelper.deviceAddress is read as a lost BLE link. The click is stored
                // in pendingView and replayed by onServicesDiscovered once the reconnect
                // completes, so nothing below runs now.
                if (TextUtils.isEmpty(BleHelper.deviceAddress)) {
                    Log.d("BleHelper", "设备断开连接，重连中");
                    mLoadingDialog.setmText("重新连接中 ... ");
                    mLoadingDialog.show();
                    MainApplicaton.mBle.requestConnect(deviceAddress, connectionCallback, true, TAG + type);
                    pendingView = view;
                    return;
                }
            }

            // Reached only with a live link. pendingView is cleared so that a later discovery does
            // not replay a click that has already run.
            BleHelper.dataStr = "";
            pendingView = null;
            switch (view.getId()) {
                case R.id.ll_dksz://读取抄表模式
                    // In the BLE branch this frame is passed directly to sendCmd4 without being
                    // stored in re, unlike the other fixed frames.
                    byte[] bb = {0x68, 0x20, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, 0x03, (byte) 0x03, (byte) 0x91, 0x0B, 0x00, (byte) 0xD0, 0x16};
                    if (bluetooth.equals("2.0")) {
                        BluetoothUtil.getInstance().send(bb);
                        refreshAlarmView(editTextTextMultiLine, "\r\nTX:" + ByteUtil.bytesToHexString(bb));
                    } else {
                        type = 7;
                        sendCmd4(ByteUtil.bytesToHexString(bb));
                    }
                    break;
                case R.id.ll_szwkcs://设置无库存参数
                    // Rows that open another screen set isRecever to true, so a showResult wait
                    // that is still running ends and its failure toast is suppressed.
                    isRecever = true;
                    Intent intent = new Intent(this, DemoActivity.class);
                    startActivity(intent);

                    break;
                case R.id.ll_djzqh://读集中器区号
                    byte[] ee = {(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, 0x68, 0x20, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, 0x03, 0x03, (byte) 0x81, 0x0B, 0x00, (byte) 0xC0, 0x16};
                    if (bluetooth.equals("2.0")) {
                        // Of the fixed-frame rows, only this one and the clear-nodes confirmation
                        // start the 5-second showResult wait in "2.0" mode.
                        showResult();
                        BluetoothUtil.getInstance().send(ee);
                        refreshAlarmView(editTextTextMultiLine, "\r\nTX:" + ByteUtil.bytesToHexString(ee));
                    } else {
                        type = 7;
                        re = ByteUtil.bytesToHexString(ee);
                        sendCmd4(re);
                    }
                    break;
                case R.id.ll_jzqcs://集中器初始化处理
                    byte[] dd = {0x68, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x2b, 0x03, (byte) 0xAA,
                            (byte) 0xBB, 0x00, 0x1b, 0x16};
                    if (bluetooth.equals("2.0")) {
                        BluetoothUtil.getInstance().send(dd);
                        refreshAlarmView(editTextTextMultiLine, "\r\nTX:" + ByteUtil.bytesToHexString(dd));
                    } else {
                        type = 7;
                        re = ByteUtil.bytesToHexString(dd);
                        sendCmd4(re);

                    }

                    break;
                // Always goes out through sendCmd4, whatever the Bluetooth mode.
                case R.id.dbh:
                    type = 7;
                    re = "FEFEFE6810AAAAAAAAAAAAAA0303810ACC7B16";
                    sendCmd4(re);
                    break;
                case R.id.ll_dbh://读表号
                    type = 9;
                    // Starts the paged read at page 1, so the frame ends "...DD0001" followed by
                    // "2216". Each type 9 reply then asks for the next page until getBool finds a
                    // padded entry.
                    receive = 0;
                    arrayListCurrent.clear();
                    re = "6820AAAAAAAAAAAAAA3506905F00DD000" + (receive + 1) + "2216";
                    sendCmd4(re);//集中器蓝牙串口透传
                    break;
                case R.id.ll_sm://设备扫描
                    type = 11;
                    re = "6820AAAAAAAAAAAAAA3305903F00EE00DD16";
                    sendCmd4(re);
                    break;
                case R.id.ll_ljcb://累计抄表
                    byte[] aa = {0x68, 0x10, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x21, 0x03, (byte) 0x90,
                            0x2F, 0x00, 0x5B, 0x16};
                    if (bluetooth.equals("2.0")) {
                        BluetoothUtil.getInstance().send(aa);
                        refreshAlarmView(editTextTextMultiLine, "\r\nTX:" + ByteUtil.bytesToHexString(aa));
                    } else {
                        type = 7;
                        re = ByteUtil.bytesToHexString(aa);
                        sendCmd4(re);
                    }
                    break;
                case R.id.jlsj://抄表信息
                    type = 17;
                    // Built around dbbh, which stays empty until a type 16 reply has stored the
                    // device number.
                    re = ToolKit.getCS("6810" + dbbh + "0103902F5B", "16").trim().toUpperCase();//发送数据进行和校验
                    sendCmd4(re);
                    break;
                case R.id.dysj://抄表信息
                    type = 18;
                    re = ToolKit.getCS("6810" + dbbh + "0103901F9A", "16").trim().toUpperCase();//发送数据进行和校验
                    sendCmd4(re);
                    break;
                case R.id.ll_ljcb1://累计抄表
                    type = 14;
                    re = "6820AAAAAAAAAAAAAA3604CCBB00000416";
                    sendCmd4(re);
                    break;
                case R.id.ll_clear://清除表节点
                    // Nothing is sent until the user confirms. Both modes send the same bytes, the
                    // BLE one as hex text through sendCmd4.
                    final byte[] clearCmd = {0x68, 0x20, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, 0x26, 0x03, (byte) 0xAA, (byte) 0xBB, 0x00, (byte) 0xBC, 0x16};
                    final AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
                    builder.setTitle("清除表节点").setMessage("是否清除表节点?").setIcon(R.drawable.dialog_msg_icon)
                            .setPositiveButton(android.R.string.yes, new android.content.DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {

                                    if (!bluetooth.equals("2.0")) {

                                        type = 7;
                                        re = ByteUtil.bytesToHexString(clearCmd);
                                        sendCmd4(re);
                                    } else {
                                        showResult();
                                        BluetoothUtil.getInstance().send(clearCmd);
                                        refreshAlarmView(editTextTextMultiLine, "\r\nTX:" + ByteUtil.bytesToHexString(clearCmd));
                                    }


                                }
                            }).setNegativeButton(android.R.string.no, new android.content.DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                        }
                    }).show();
                    // show returns at once, so this runs before the user answers the dialog.
                    isRecever = true;
                    break;
                case R.id.ll_szbtl://设置波特率
                    isRecever = true;
                    Intent baudRateIntent = new Intent(this, DanBiaoBoActivity.class);
                    startActivity(baudRateIntent);

                    break;
                case R.id.ll_szjzq://切换抄表模式
                    isRecever = true;
                    Intent intent2 = new Intent(this, DanBiaoTypeActivity.class);
                    startActivity(intent2);

                    break;
                case R.id.ll_xbh://写表号
                    // type is set to 10 before customClick, which then clears the list and starts
                    // a device search to fill it.
                    type = 10;
                    arrayListCurrent.clear();//清空用于存全部
                    customClick();
                    break;
                case R.id.ll_sbwh://设备维护
                    isRecever = true;
                    Intent intent3 = new Intent(this, DanBiaoOptActivity.class);
                    startActivity(intent3);
                    break;
                case R.id.cssz://参数设置
                    dialog_Cssz();
                    break;
            }
        }
    }

    // 蓝牙串口透传发送
    public void sendCmd4(String cmd) {
        // If the loading dialog is already up, as during a multi-page flow, only its text is left
        // unchanged.
        if (!mLoadingDialog.isShowing()) {
            mLoadingDialog.setmText("操作中...");
            mLoadingDialog.show();
        }
        // Every send cancels the previous timeout and starts its own 10-second one. Only the 4.0
        // path cancels it on a reply.
        // Elsewhere it still fires, but raises the failure alert only if the loading dialog is
        // still showing.
        if (timerDialog != null) {
            timerDialog.cancel();
        }
        timerDialog = new Timer();
        timerDialog.schedule(new TimerTask() {
            @Override
            public void run() {
                if (mLoadingDialog != null) {
                    if (mLoadingDialog.isShowing()) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showAalert(JZQSetingActivity.this, "操作失败");
                            }
                        });
                    }
                    mLoadingDialog.dismiss();
                }
            }
        }, 10000);

        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);

        // cmd must be hex text of even length. The bytes are logged and sent, then the reply
        // listener for this send is installed.
        byte[] bleData = ToolKit.hexStringToByte(cmd);//获取传输数据
        Log.e("BleHelper", "发送数据：" + ToolKit.bytesToHexString(bleData));
        refreshAlarmView(editTextTextMultiLine, "\r\nTX：" + ToolKit.bytesToHexString(bleData));
        MainApplicaton.getInstance().getmBle().sendByBLE(type, bleData, null);

        // The listener is replaced on every send. It reads type, re, send and receive when a reply
        // arrives, not when the frame was sent, so those fields must not change while a reply is
        // pending.
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String s, byte[] bleData, byte[] bleReadData, byte[] channelPriorityData) {
                Log.e("BleHelper", "4.0 接收:" + ByteUtil.bytesToHexString(bleData));
                if (MainApplicaton.jzqDebug) {
                    try {
                        refreshAlarmView(editTextTextMultiLine, "\r\nRX STR：" + new String(bleData, "UTF-8"));
                    } catch (Exception e) {
                    }
                } else {
                    refreshAlarmView(editTextTextMultiLine, "\r\nRX：" + ToolKit.bytesToHexString(bleData));
                }

                // In "4.0" mode every reply cancels the timeout and goes to handlerHex4base as raw
                // bytes, and the type branches below are skipped.
                if (bluetooth.equals("4.0")) {
                    timerDialog.cancel();
                    mLoadingDialog.dismiss();
                    handlerHex4base(bleData);
                } else {
                    Log.e("BleHelper", "返回数据：" + s);
                    // A reply of ten F characters is treated as a failed operation, whatever the
                    // type.
                    if (s.equals("FFFFFFFFFF")) {
                        mLoadingDialog.dismiss();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtil.showAalert(JZQSetingActivity.this, "操作失败");
                            }
                        });

                    } else {
                        // The port is read from hex characters 30 to 38 and the address from 40 to
                        // 70. Both are converted from hex to text before filling the dialog.
                        if (type == 8) {//设置参数（区号、ip、端口）
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    System.out.println("ip" + s.substring(40, 70));
                                    System.out.println("端口" + s.substring(30, 38));
                                    createIpSetDialog(ToolKit.hexStringToString(s.substring(40, 70)), ToolKit.hexStringToString(s.substring(30, 38)), new byte[]{0});

                                }
                            });
                        } else if (type == 9) {//读表号(集中器条形码搜索)
                            // Each page reply carries ten 14-character entries in its first 140
                            // characters, then ten 12-character values. Entry 2, for instance,
                            // pairs s.substring(28, 42) with characters 24 to 36 of the tail.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String macPart = s.substring(140);
                                    for (int i = 0; i < 10; i++) {
                                        arrayListCurrent.add(new MeterVoBL(s.substring(i * 14, (i + 1) * 14), macPart.substring(i * 12, (i + 1) * 12)));
                                    }
                                    // A full page without padding means more may follow. The first
                                    // padded entry ends the read, and the selection dialog opens
                                    // with the collected entries.
                                    if (getBool()) {
                                        receive = ++receive;
                                        // The page number is appended as one hex byte after
                                        // "00", so the second page gives "...DD0002" followed by
                                        // "2216".
                                        re = "6820AAAAAAAAAAAAAA3506905F00DD00" + String.format("%02X", receive + 1) + "2216";
                                        // If the link dropped, only a reconnect is requested.
                                        // onServicesDiscovered then resends re, which already
                                        // holds the next page's frame.
                                        if (TextUtils.isEmpty(BleHelper.deviceAddress)) {
                                            Log.d(TAG, "设备未连接");
                                            mLoadingDialog.show();
                                            mLoadingDialog.setmText("连接中...");
                                            MainApplicaton.mBle.requestConnect(deviceAddress, connectionCallback, true, TAG);
                                        } else {
                                            sendCmd4(re);//集中器蓝牙串口透传
                                        }
                                    } else {
                                        mLoadingDialog.dismiss();
                                        customClick();
                                    }
                                }
                            });


                        } else if (type == 10) {//写表号
                            // Each reply moves to the next page. For example, 23 chosen rows are
                            // padded to 30, so page is 3. Replies then send pages 2 and 3, and the
                            // third reply, with send equal to 3, reports success.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    send = ++send;
                                    int page = arrayListTodo.size() / 10;
                                    // The confirm handler in customClick pads arrayListTodo to a
                                    // multiple of ten, so this check holds for every list it
                                    // builds.
                                    if (arrayListTodo.size() % 10 == 0) {

                                        if (send < page) {
                                            re = "6820AAAAAAAAAAAAAA3486904F00";//地址固定

                                            // Page layout matches the read reply: ten names with
                                            // "JX" removed, then ten addresses with colons
                                            // removed, for entries send*10 to send*10+9.
                                            for (int i = send * 10; i < (send + 1) * 10; i++) {
                                                re = re + arrayListTodo.get(i).getName().replace("JX", "");
                                            }
                                            for (int i = send * 10; i < (send + 1) * 10; i++) {
                                                re = re + arrayListTodo.get(i).getMeter().replace(":", "");
                                            }

                                            // The page number is written 1-based as one hex byte,
                                            // so send 1 gives "02", followed by "6416".
                                            re = re + String.format("%02X", send + 1) + "6416";
                                            sendCmd4(re);//集中器蓝牙串口透传

                                        } else {
                                            ViewUtil.showAalert(JZQSetingActivity.this, "写表号成功");
                                            mLoadingDialog.dismiss();
                                        }
                                    }
                                }
                            });

                        } else if (type == 11) {//设备扫描
                            // Types 11, 12, 14 and 15 only close the loading dialog and show a
                            // fixed success message; the reply content is logged but not parsed.
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showAalert(JZQSetingActivity.this, "操作成功");
                                }
                            });
                        } else if (type == 12) {
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showAalert(JZQSetingActivity.this, "操作成功");
                                }
                            });
                        } else if (type == 13) {//设置服务器通道
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The server dialog is closed when this reply arrives, and the
                                    // raw reply text is shown to the user.
                                    if (mServerSetDialog != null) {
                                        mServerSetDialog.dismiss();
                                    }
                                    ViewUtil.showAalert(JZQSetingActivity.this, s);
                                }
                            });

                        } else if (type == 14) {//集中器重启
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showAalert(JZQSetingActivity.this, "操作成功");
                                }
                            });
                        } else if (type == 15) {//参数设置的应答帧，回复成功
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtil.showAalert(JZQSetingActivity.this, "操作成功");
                                }
                            });
                        } else if (type == 16) {//读取表号
                            mLoadingDialog.dismiss();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The formatted number is only displayed. The raw reply is
                                    // what is stored in dbbh and later spliced into the jlsj, dysj
                                    // and parameter frames.
                                    ViewUtil.showAalert(JZQSetingActivity.this, "表号：" + ToolKit.lowToHeight(false, s, 0));
                                    dbbh = s;
                                }
                            });

                        } else if (type == 17) {//集中器抄表
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Type 17 passes flag "0" and type 18 passes flag "1", which
                                    // selects the panel and the field offsets jlsj uses.
                                    jlsj("0", s);
                                    mLoadingDialog.dismiss();
                                }
                            });

                        } else if (type == 18) {//集中器抄表
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    jlsj("1", s);
                                    mLoadingDialog.dismiss();
                                }
                            });

                        }
                    }
                }
            }
        });
    }

    @Override
    public void onGetData(String s, byte[] bleData, byte[] bleReadData, byte[] channelPriorityData) {
        System.out.println("返回数据：" + s);
    }

    private void showMultiChoiceDialog(String re) {

        // The dialog always lists exactly ten entries, taken as 14-character slices of re's first
        // 140 characters.
        String[] items = new String[10];
        boolean[] checkedItems = new boolean[10];//数组，表每列的选择
        re.substring(0, 140);
        for (int i = 0; i < 10; i++) {
            items[i] = re.substring(i * 14, (i + 1) * 14);
            checkedItems[i] = false;
        }

        final String[] hide_items = items;

        yourChoices.clear();

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle("设备列表");

        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    yourChoices.add(which);
                } else {
                    // Integer.valueOf makes this remove the value, not a position. With choices
                    // [3, 7], unchecking row 3 removes the 3, not whatever sits at index 3.
                    yourChoices.remove(Integer.valueOf(which));
                }
            }
        });

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                String s = "";
                int size = yourChoices.size();
                for (int i = 0; i < size; i++) {
                    s += hide_items[yourChoices.get(i)] + " ";
                }
            }
        });

        builder.show();
    }

    /**
     * 扫描不指定名称的BLE设备
     */
    private void searchDevice() {
        // Starts a 10-second BLE search. Results go to mSearchResponse, which needs
        // swipeRefreshLayout and sbglDataAdapter, so it is only called after customClick has set
        // them up.
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(10000, 1).build();
        ClientManager.getClient().search(request, mSearchResponse);
    }

    public void customClick() {//写表号设备选择弹框
        // Resets both page counters, so a write started from this dialog begins at page 1 and a
        // later read starts fresh.
        send = 0;
        receive = 0;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.item_xbh, null);

        final AlertDialog dialog = builder.create();
        dialog.setView(layout);

        final TextView tv_pic = (TextView) layout.findViewById(R.id.tv_pic);
        lv = (ListView) layout.findViewById(R.id.lv);

        swipeRefreshLayout = (SwipeRefreshLayout) layout.findViewById(R.id.qyll);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));

        layout.findViewById(R.id.layout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles selection for every listed row. The marker on each entry is the text "1"
                // or "0", which the item click and the confirm button also read.
                if (ifchooseall == 0) {
                    for (MeterVoBL a : arrayListCurrent) {
                        a.setIfchoose("1");
                    }
                    sbglDataAdapter.notifyDataSetChanged();
                    ifchooseall = 1;
                    tv_pic.setBackgroundResource(R.drawable.check_child_on);
                } else {
                    for (MeterVoBL a : arrayListCurrent) {
                        a.setIfchoose("0");
                    }
                    sbglDataAdapter.notifyDataSetChanged();
                    ifchooseall = 0;
                    tv_pic.setBackgroundResource(R.drawable.check_child_off);
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the list and restarts the search. Both the helper's scan and the client's
                // search are stopped first so that only one search runs.
                arrayListCurrent.clear();//清空用于存全部
                sbglDataAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);//不显示刷新箭头

                MainApplicaton.mBle.stopScan();
                ClientManager.getClient().stopSearch();
                searchDevice();

            }
        });

        // Drops the padding entries that the paged read adds, by copying the rest through
        // arrayListCurrent1. The list keeps its identity for the adapter, and the scratch list is
        // left empty.
        for (int i = 0; i < arrayListCurrent.size(); i++) {
            if (!arrayListCurrent.get(i).getName().equals("00000000000000")) {
                arrayListCurrent1.add(arrayListCurrent.get(i));
            }
        }
        arrayListCurrent.clear();
        arrayListCurrent.addAll(arrayListCurrent1);
        arrayListCurrent1.clear();

        sbglDataAdapter = new JZMeterAdapter("", arrayListCurrent, this);
        lv.setAdapter(sbglDataAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {//点击每行切换选中
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (arrayListCurrent.get(position).getIfchoose().equals("0")) {
                    arrayListCurrent.get(position).setIfchoose("1");
                } else {
                    arrayListCurrent.get(position).setIfchoose("0");
                }
                sbglDataAdapter.notifyDataSetChanged();

            }
        });
        // Collects the rows marked "1", pads them to a multiple of ten and sends page 1. Later
        // pages are sent by the type 10 branch in sendCmd4 as each reply arrives.
        layout.findViewById(R.id.layout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 10;
                arrayListTodo.clear();
                for (int a = 0; a < arrayListCurrent.size(); a++) {
                    if (arrayListCurrent.get(a).getIfchoose().equals("1")) {
                        arrayListTodo.add(arrayListCurrent.get(a));
                    }
                }
                for (int b = 0; b < arrayListTodo.size(); b++) {
                    System.out.println(arrayListTodo.size() + "选择的表号" + arrayListTodo.get(b).getName());
                }
                int page = arrayListTodo.size() / 10;
                int lastPageCount = arrayListTodo.size() % 10;
                MeterVoBL meterVoBL = new MeterVoBL();
                meterVoBL.setName("00000000000000");//补0表号，不够十个补齐
                meterVoBL.setMeter("000000000000");
                // Every padding row is the same entry, with a 14-zero name and a 12-zero address.
                // For example, 13 selected rows give lastPageCount 3, so 7 padding rows are added.
                if (lastPageCount != 0) {
                    for (int i = 0; i < 10 - lastPageCount; i++) {
                        arrayListTodo.add(meterVoBL);
                    }
                }
                // The check comes after padding; it is still empty only when no row was selected,
                // because zero selected rows add no padding.
                if (arrayListTodo.isEmpty()) {
                    T.showToast("请选择表号");
                    return;
                }
                re = "6820AAAAAAAAAAAAAA3486904F00";//地址固定

                for (int n = send * 10; n < (send + 1) * 10; n++) {
                    re = re + arrayListTodo.get(n).getName().replace("JX", "");
                }
                for (int m = send * 10; m < (send + 1) * 10; m++) {
                    re = re + arrayListTodo.get(m).getMeter().replace(":", "");
                }
                // send is 0 here, since customClick reset it, so the page field is "01".
                re = re + "0" + (send + 1) + "6416";
                sendCmd4(re);//集中器蓝牙串口透传
                dialog.dismiss();
            }
        });

        dialog.show();

        // In the read flow, type is 9 and the read results are shown as they are. In the write
        // flow, the list is cleared and filled by a new search instead.
        if (type == 10) {
            arrayListCurrent.clear();
            searchDevice();

        }
    }

    /**
     * Returns false as soon as any entry has the 14-zero padding name, and true otherwise,
     * including for an empty list. The type 9 flow uses it to decide whether another page should
     * be requested.
     */
    private boolean getBool() {
        for (MeterVoBL meter : arrayListCurrent) {
            if (meter.getName().equals("00000000000000")) {
                return false;
            }
        }

        return true;
    }

    /**
     * re must be the reply hex long enough for the fixed offsets: 120 characters for flag "0" and
     * 72 for flag "1". Each field is a fixed slice converted by ToolKit.lowToHeight.
     */
    public void jlsj(String dyflag, String re) {//从表计采值得到参数
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.item_dysj, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(layout);

        LinearLayout jlsj = (LinearLayout) layout.findViewById(R.id.jlsj);
        LinearLayout dysj = (LinearLayout) layout.findViewById(R.id.dysj);

        LinearLayout ll_dysj = (LinearLayout) layout.findViewById(R.id.ll_dysj);
        LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) ll_dysj.getLayoutParams();
        // Sets the panel height to 500 on its existing layout params before the dialog is shown.
        para.height = 500;

        // Flag "0" hides the jlsj panel and fills the dysj panel's fifteen fields. Any other flag
        // shows the jlsj panel with four fields.
        if (dyflag.equals("0")) {
            jlsj.setVisibility(View.GONE);
            dysj.setVisibility(View.VISIBLE);

            TextView ljll = (TextView) layout.findViewById(R.id.ljll1);
            TextView syl = (TextView) layout.findViewById(R.id.syl);
            TextView mcgl = (TextView) layout.findViewById(R.id.mcgl);
            TextView yhh = (TextView) layout.findViewById(R.id.yhh);
            TextView xth = (TextView) layout.findViewById(R.id.xth);
            TextView tjl = (TextView) layout.findViewById(R.id.tjl);
            TextView bjl = (TextView) layout.findViewById(R.id.bjl);
            TextView yxtzl = (TextView) layout.findViewById(R.id.yxtzl);
            TextView gmcs = (TextView) layout.findViewById(R.id.gmcs);
            TextView bbj = (TextView) layout.findViewById(R.id.bbj);
            TextView xyfs = (TextView) layout.findViewById(R.id.xyfs);
            TextView qt = (TextView) layout.findViewById(R.id.qt);
            TextView ljgzsj = (TextView) layout.findViewById(R.id.ljgzsj);
            TextView sssj = (TextView) layout.findViewById(R.id.sssj1);
            TextView zt = (TextView) layout.findViewById(R.id.zt1);

            ljll.setText(ToolKit.lowToHeight(true, re.substring(34, 42), 2));//累计流量
            syl.setText(ToolKit.lowToHeight(true, re.substring(42, 50), 2));//剩余冻结气量
            mcgl.setText(ToolKit.lowToHeight(true, re.substring(50, 58), 2));//燃气购买
            yhh.setText(ToolKit.lowToHeight(false, re.substring(58, 66), 0));//用户号
            xth.setText(ToolKit.lowToHeight(false, re.substring(66, 70), 0));//系统号
            tjl.setText(ToolKit.lowToHeight(true, re.substring(70, 78), 1));//透支量
            bjl.setText(ToolKit.lowToHeight(true, re.substring(78, 82), 1));//报警量
            yxtzl.setText(ToolKit.lowToHeight(true, re.substring(82, 86), 1));//允许透支量
            gmcs.setText(ToolKit.lowToHeight(true, re.substring(86, 90), 0));//购买次数
            bbj.setText(ToolKit.lowToHeight(false, re.substring(90, 92), 0));//质量系数
            xyfs.setText(ToolKit.lowToHeight(true, re.substring(92, 94), 0));//现用方式
            qt.setText(ToolKit.lowToHeight(true, re.substring(94, 96), 0));
            ljgzsj.setText(ToolKit.lowToHeight(false, re.substring(96, 102), 0));//累计工作时间
            sssj.setText(ToolKit.lowToHeight(true, re.substring(102, 116), 0));//购表时间
            zt.setText(ToolKit.lowToHeight(false, re.substring(116, 120), 0));//准银行号
        } else {
            jlsj.setVisibility(View.VISIBLE);
            dysj.setVisibility(View.GONE);
            TextView ljll = (TextView) layout.findViewById(R.id.ljll);
            TextView sl = (TextView) layout.findViewById(R.id.dyll);
            TextView qx = (TextView) layout.findViewById(R.id.sssj);
            TextView qdqx = (TextView) layout.findViewById(R.id.zt);

            ljll.setText(ToolKit.lowToHeight(true, re.substring(34, 42), 2));
            sl.setText(ToolKit.lowToHeight(true, re.substring(44, 52), 2));
            qx.setText(ToolKit.lowToHeight(false, re.substring(54, 68), 0));
            qdqx.setText(ToolKit.lowToHeight(false, re.substring(68, 72), 0));
        }

        dialog.show();
    }

    /**
     * Builds the parameter frame from a unit spinner, a spare spinner and four numeric fields. It
     * validates the fields in the order bjdy, dyfz, dfsj, dfdl and stops at the first invalid one
     * with a toast.
     */
    public void dialog_Cssz() {//参数设置弹框

        final ArrayList<String> items = new ArrayList<String>();
        ArrayList<String> itemYlbj = new ArrayList<String>();
        items.add("升");
        items.add("十升");
        items.add("百升");
        items.add("千升");
        itemYlbj.add("0");
        itemYlbj.add("1");

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.item_cssz, null);
        final AlertDialog dialog = builder.create();
        dialog.setView(layout);
        final Spinner spinnerJldw = (Spinner) layout.findViewById(R.id.jldw);//计量单位
        final EditText bjdy = (EditText) layout.findViewById(R.id.bjdy);
        final EditText dyfz = (EditText) layout.findViewById(R.id.dyfz);
        final EditText dfdl = (EditText) layout.findViewById(R.id.dfdl);
        final EditText dfsj = (EditText) layout.findViewById(R.id.dfsj);

        final Spinner spinnerYlbj = (Spinner) layout.findViewById(R.id.ylbj);//预留

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.item_array, items);
        spinnerJldw.setAdapter(adapter);

        ArrayAdapter<String> adapterYlbj = new ArrayAdapter<String>(this, R.layout.item_array, itemYlbj);
        spinnerYlbj.setAdapter(adapterYlbj);

        Button btnConfirm = (Button) layout.findViewById(R.id.btnConfirm);
        Button btnBack = (Button) layout.findViewById(R.id.btnBack);

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                type = 15;
                // Accepts an optional plus sign, digits and at most one decimal place. The value is
                // sent in tenths as one byte: 3.6 becomes 36 and is sent as "24".
                if (bjdy.getText().toString().trim().matches("^\\+?\\d+(\\.\\d)?$")) {
                    // Tenths above 255 do not fit in one byte. For example, 25.6 gives 256 and is
                    // rejected, while 1.2 gives 12, which becomes hex "c" and is padded to "0c".
                    if (Double.parseDouble(bjdy.getText().toString().trim()) * 10 <= 255) {
                        if (Double.parseDouble(bjdy.getText().toString().trim()) * 10 <= 0x0f) {
                            bjdyStr = "0" + Integer.toHexString((int) (Double.parseDouble(bjdy.getText().toString().trim()) * 10));

                        } else {
                            bjdyStr = "" + Integer.toHexString((int) (Double.parseDouble(bjdy.getText().toString().trim()) * 10));
                        }


                        if (dyfz.getText().toString().trim().matches("^\\+?\\d+(\\.\\d)?$")) {
                            if (Double.parseDouble(dyfz.getText().toString().trim()) * 10 <= 255) {
                                if (Double.parseDouble(dyfz.getText().toString().trim()) * 10 <= 0x0f) {
                                    dyfzStr = "0" + Integer.toHexString((int) (Double.parseDouble(dyfz.getText().toString().trim()) * 10));
                                } else {
                                    dyfzStr = "" + Integer.toHexString((int) (Double.parseDouble(dyfz.getText().toString().trim()) * 10));
                                }


                                // The 1-to-9-digit pattern keeps parseInt within int range, since
                                // 999999999 is below 2^31. Values up to 255 become two lowercase
                                // hex digits, so 200 is sent as "c8".
                                if (dfsj.getText().toString().trim().matches("\\d{1,9}") && Integer.parseInt(dfsj.getText().toString().trim()) <= 255) {
                                    if (Integer.parseInt(dfsj.getText().toString().trim()) <= 0x0f) {
                                        dfsjStr = "0" + Integer.toHexString(Integer.parseInt(dfsj.getText().toString().trim()));
                                    } else {
                                        dfsjStr = "" + Integer.toHexString(Integer.parseInt(dfsj.getText().toString().trim()));
                                    }

                                    if (dfdl.getText().toString().trim().matches("\\d{1,9}") && Integer.parseInt(dfdl.getText().toString().trim()) <= 255) {
                                        if (Integer.parseInt(dfdl.getText().toString().trim()) <= 0x0f) {
                                            dfdlStr = "0" + Integer.toHexString(Integer.parseInt(dfdl.getText().toString().trim()));
                                        } else {
                                            dfdlStr = "" + Integer.toHexString(Integer.parseInt(dfdl.getText().toString().trim()));
                                        }


                                        System.out.println("报警电压" + Integer.toHexString((int) (Double.parseDouble(bjdy.getText().toString().trim()) * 10)));
                                        System.out.println("低压阀值" + Integer.toHexString((int) (Double.parseDouble(dyfz.getText().toString().trim()) * 10)));
                                        System.out.println("赌阀电流" + Integer.toHexString(Integer.parseInt(dfdl.getText().toString().trim())));
                                        System.out.println("动阀时间" + Integer.toHexString(Integer.parseInt(dfsj.getText().toString().trim())));
                                        // The unit field is written twice: once as "0" plus
                                        // position plus one ("01" to "04"), and near the end as
                                        // "0" plus the position itself ("00" to "03").
                                        re = "6850" + dbbh + "3408" + "A0AA01" + "0" + (spinnerJldw.getSelectedItemPosition() + 1) + bjdyStr + dyfzStr + dfdlStr + dfsjStr + "3E8000d0" + "011E" + "0" + spinnerJldw.getSelectedItemPosition() + "7F7F7F7F7F7F7F7F7F7F7F7F7F7F7F7F7F7F";
                                        String re2 = ToolKit.getCS("6810" + "010000" + "18" + "04" + "20" + "20" + "0103901F9A", "16");//发送数据进行和校验
                                        String re3 = ToolKit.getCS("6810" + "010000" + "18" + "04" + "20" + "20" + "0103902F5B", "16");//发送数据进行和校验
                                        System.out.println("re2=" + re2 + "re3=" + re3);
                                        re = ToolKit.getCS(re, "22");//发送数据进行和校验
                                        dialog.dismiss();
                                        sendCmd4(re);
                                    } else {
                                        T.showToast("赌阀电流输入有误");
                                    }
                                } else {
                                    T.showToast("动阀时间输入有误");
                                }

                            } else {
                                T.showToast("低压阀值输入有误");
                            }
                        } else {
                            T.showToast("低压阀值输入有误");
                        }

                    } else {
                        T.showToast("报警电压输入有误");
                    }
                } else {
                    T.showToast("报警电压输入有误");
                }

            }


        });
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 字符串转换为字符串数组
     *
     * @param str
     * @return 字符串数组
     */
    public static String[] getStrArr(String str) {

        // Splits the text into two-character pieces. An odd last character is dropped, so "ABCDE"
        // gives ["AB", "CD"].
        String[] cs = new String[str.length() / 2];
        for (int i = 0; i < str.length() / 2; i++) {
            cs[i] = str.substring(2 * i, 2 * i + 2);
        }

        return cs;
    }

    /**
     * Undoes what the screen set up: the receiver registered in init, the pending timeout and an
     * open classic link. BleHelper.deviceAddress is emptied, and onClick reads an empty address as
     * a lost BLE link.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (br2 != null) {
            unregisterReceiver(br2);
        }
        if (timerDialog != null) {
            timerDialog.cancel();
        }

        if (BluetoothUtil.getInstance().isBlueToothConnect()) {
            Log.e("BleHelper", "返回关闭蓝牙连接");
            BluetoothUtil.getInstance().closeConn();
        }
        BleHelper.deviceAddress = "";
        BluetoothApplication.Tag_Activity = "";

    }
}
