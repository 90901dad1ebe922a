/*
 * Scans for Bluetooth LE meters whose names contain "JX" and lists them sorted by signal strength.
 * It reads the meters the user selects one after another and saves each reply in a preference list
 * under "jzcb" for later upload. A batch read is a chain of callbacks: requestConnect, then
 * connectionCallback, then service discovery in bleReadOrWriteCallback. After 800 ms
 * reSerachhandler sends a fixed frame, and the reply moves callBackhandler on to the next meter,
 * while a failed connection goes through requestConnecthandler instead. All steps share
 * indexMacNumber, device, the two counters and the parallel lists arrayListTodo and deviceListTdo,
 * and whichever step ends the batch shows a summary and resets them. Single writes from the list
 * adapter and commands reaching the SBCZContract.View methods are cut into byte chunks and sent by
 * sendhandler or sendRechargehandler, with the reply uploaded through the presenter.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melteren.watermeter.ClientManager;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.ble.BleConnectionCallback;
import com.melteren.watermeter.modules.ble.BleHelper;
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.ble.BleScanResultCallback;
import com.melteren.watermeter.modules.ble.GetDataCallback;
import com.melteren.watermeter.modules.gl.adapter.JZMeterAdapter;
import com.melteren.watermeter.modules.gl.adapter.JzcbDataAdapter;
import com.melteren.watermeter.modules.gl.model.entity.JzcbData;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.gl.model.repository.GLDataBack;
import com.melteren.watermeter.modules.yhcz.contract.SBCZContract;
import com.melteren.watermeter.modules.yhcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.DateUtils;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.util.utils.UIUtils;
import com.melteren.watermeter.widget.CustomDialog;
import com.melteren.watermeter.widget.LoadingDialog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * As SBCZContract.View it exposes setCmd, rechargeCmd, callBack, showCustomizeDialog and the two
 * chunk handlers. As View.OnClickListener it handles the select-all row layout1 and the start/stop
 * row layout2. Nearly every exit path repeats the same cleanup: post stopRunnable, disconnect
 * device if set, cancel task.
 */
public class JZCBActivity extends BaseActivity implements SBCZContract.View, View.OnClickListener {
    private static final String TAG = "JZCBActivity";
    private ListView lv;
    private Button add_bt;
    private TextView tv_pic;
    
    private LinearLayout layout_bt;

    private LinearLayout layout1;
    private TextView tv1;
    private LinearLayout layout2;
    private TextView tv2;
    private JZMeterAdapter sbglDataAdapter;
    /**
     * Select-all toggle state: 0 means the next tap on layout1 selects every listed meter, 1 means
     * it clears them all. Refresh and the cancel button in customClick set it back to 0.
     */
    private int ifchooseall = 0;//全选 不全选
    Handler myhandler = new Handler();
    boolean mScanning = false;
    /**
     * True from the moment layout2 starts a batch until a batch-end path, the progress cancel
     * button, the stop branch of layout2 or onDestroy clears it. The progress polling thread loops
     * only while it is true.
     */
    boolean ifjzcb = false;//正在集抄
    /**
     * Position of the meter being read, used as an index into both arrayListTodo and
     * deviceListTdo. requestConnecthandler and callBackhandler increment it once per meter, and
     * every batch end sets it back to 0.
     */
    private int indexMacNumber = 0;

    /**
     * Meter currently being connected or read. The batch paths and writeMeter assign it, and the
     * cleanup paths disconnect it by the address from getMeter.
     */
    private MeterVoBL device;
    private Animation animation;
    private TextView dialog_text;
    private SBCZPresenter sppresenter;
    private LoadingDialog mLoadingDialog;

    private SwipeRefreshLayout swipeRefreshLayout;
    private String cmd_type;
    private String metercodecurrent;
    private CustomDialog cd_dialog;
    private LinearLayout back_layout;
    private LinearLayout back_layout1;
    private TextView tv_layer_head;
    private ImageView rotate_img;
    private LinearLayout navigation_user_layout;
    private TextView farm_input_save;
    private EditText sb_number;
    private TextView search_text;
    private TextView show_text;

    public static String deviceAddress;

    String cmds = "";
    String set_cmd = "";
    /**
     * Command hex and id kept by setCmd so that sendhandler's what 5 can send them 3 s later.
     */
    String rechargeCmd_str;
    String rechargeId;
    private Timer timerDialog;
    private static final int REQUEST_COARSE_LOCATION = 0;
    /**
     * Request code used by mayRequestLocation for the coarse-location request and checked again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_FINE_LOCATION = 0;
    private static final int REQUEST_ENABLE_BT = 1;

    /**
     * Selected meters, in the same order as deviceListTdo. The status and selection of each read
     * meter are written through this list, indexed by indexMacNumber.
     */
    private List<MeterVoBL> arrayListTodo = new ArrayList<>();//计划执行
    /**
     * Backing list of the meter adapter: scan results are appended here, and the ListView rows map
     * one to one onto its positions.
     */
    private List<MeterVoBL> arrayListCurrent = new ArrayList<>();//当前操作数据
    /**
     * Collects meters found by resultCallback. Refresh and the cancel button in customClick clear
     * it.
     */
    private List<MeterVoBL> deviceList = new ArrayList<>();
    /**
     * Connection targets for a batch. They are always added, removed and cleared together with
     * arrayListTodo, so one index addresses the same meter in both lists.
     */
    private List<MeterVoBL> deviceListTdo = new ArrayList<>();
    private static final long SCAN_PERIOD = 15000;
    /**
     * Stops both scanners, the mBle scan and the library search, and closes the searching dialog.
     * It is posted to myhandler so it runs on the main thread; onDestroy calls run directly
     * instead.
     */
    private Runnable stopRunnable = new Runnable() {
        @Override
        public void run() {
            MainApplicaton.mBle.stopScan();
            ClientManager.getClient().stopSearch();
            mScanning = false;
            if(cd_dialog!=null){
                cd_dialog.dismiss();
            }
        }
    };
    /**
     * Per-batch counters: their sum drives the progress bar and the summary dialog, and every
     * batch end sets both to 0.
     */
    int successNumber;
    int failNumber;
    ProgressDialog pd2;
    /**
     * Reacts only to service discovery; the other callbacks are empty, so this class handles
     * replies only in the GetDataCallback instances it sets in reSerachhandler, rechargeCmd and
     * changeMeterCmd.
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {

        @Override
        public void onWriteSuccess() {

        }

        @Override
        public void onReadSuccess() {

        }

        @Override
        public void onServicesDiscovered(int servicesState) {
            System.out.println("onServicesDiscovered" + servicesState);
            // Only a state of 0 starts the read; any other value is just printed.
            if (servicesState == 0) {
                Log.e("JZCBActivity", "Thread" + "Thread" + "Thread：" + "1");
                // The worker thread waits 800 ms after discovery and then posts what 0 to
                // reSerachhandler, so the frame is built and sent on the main looper rather than
                // inside this callback.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(800);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Log.e("JZCBActivity", "Thread" + "Thread" + "Thread：" + "2");
                        reSerachhandler.sendEmptyMessage(0);
                    }
                }).start();
            }
        }



        @Override
        public void onWriteFail(int writeState) {

        }

        @Override
        public void onReadFail(int readState) {

        }

        @Override
        public void onDiscoverServicesFail(int discoverState_fail) {
            System.out.println("连接失败+onDiscoverServicesFail" + discoverState_fail);

        }
    };

    /**
     * Starts the mBle scan with resultCallback when it gets what 0, which scanLeDevice(true)
     * sends, and keeps the returned flag in startscan.
     */
    Handler search = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                startscan = MainApplicaton.mBle.startScan(resultCallback);

            }
        }
    };
    boolean startscan;
    /**
     * On what 0 it builds and sends the read frame for the current meter and stores the reply;
     * what 1 is accepted and ignored.
     */
    Handler reSerachhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

            } else if (msg.what == 0) {
                // Fixed 19-byte frame. The byte at index 17 is overwritten with a checksum just
                // below, so its literal value here is replaced before sending.
                byte[] data_forget = {(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0x68, (byte) 0x10, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x03, (byte) 0x03, (byte) 0x81, (byte) 0x0A, (byte) 0xCC, (byte) 0x7B, (byte) 0x16};
                int data_sum = 0;
                // Checksum over the 14 bytes at indices 3 to 16, each read as unsigned, taken
                // modulo 256 and written to index 17; the last byte stays as given. For example, a
                // sum of 933 gives 933 % 256 = 165, so index 17 becomes 0xA5.
                for (int i = 3; i < 17; i++) {
                    data_sum += toUnsignedInt(data_forget[i]);
                }
                data_forget[17] = intToByte1(data_sum % 256)[0];
                // The same two setup calls, initWritetCharacteristic_Service(2, 1) and
                // initCount(0, 0), come before every send in this class: here and in setCmd,
                // rechargeCmd and changeMeterCmd.
                MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
                MainApplicaton.getInstance().getmBle().initCount(0, 0);
                // Mode 1 takes the whole frame at once with no handler, unlike the chunked modes 3
                // and 4 that go through sendhandler and sendRechargehandler.
                MainApplicaton.getInstance().getmBle().sendByBLE(1, data_forget, null);
                MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
                    @Override
                    public void onGetData(String characteristicUUid, byte[] data_in1, byte[] data_in2, byte[] data_in3) {
                        // The stored reading is the hex text of the first data array; data_in2 and
                        // data_in3 are not read here.
                        String input_hex1 = ToolKit.bytesToHexString(data_in1);
                        // The meter is disconnected as soon as its reply arrives, before the
                        // reading is saved.
                        if (device != null) {
                            MainApplicaton.getInstance().getmBle().disconnect(device.getMeter());
                        }
                                // Each entry holds the meter code, the current time as yyyy-MM-dd
                                // HH:mm:ss and the reply hex, with status "1". The meter code is
                                // the device name with "JX" removed, so "JX0012" gives "0012".
                                List<JzcbData> dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                                JzcbData jzcbData = new JzcbData(device.getName().replace("JX", ""), "1", DateUtils.getTime(new Date().getTime(), "yyyy-MM-dd HH:mm:ss"), input_hex1);
                                // When contains finds an equal entry, the entry whose meter code
                                // matches is removed and the new reading appended at the end.
                                // Otherwise the reading is simply appended.
                                if (dataList.contains(jzcbData)) {
                                    for (int md = 0; md < dataList.size(); md++) {
                                        if (dataList.get(md).getMetercode().equals(device.getName().replace("JX", ""))) {
                                            dataList.remove(md);
                                            dataList.add(jzcbData);
                                        }
                                    }
                                } else {
                                    dataList.add(jzcbData);
                                }
                                // The whole list is written back under "jzcb" before
                                // callBackhandler what 2 marks the meter as read and moves on. The
                                // reading is therefore already saved when the next connection
                                // starts.
                                PreferenceUtils.getInstance(JZCBActivity.this).setDataList("jzcb", dataList);
                            callBackhandler.sendEmptyMessage(2);
                    }
                });
            }

        }
    };
    /**
     * Runs when a connection reports any state other than 0x02 or 0x22. It counts a failure for
     * the current meter, then connects the next one, or ends the batch once the index has passed
     * the last meter.
     */
    Handler requestConnecthandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                    failNumber++;
            // The failure toast appears only while BleHelper.finish is false; every batch end sets
            // it true.
            if(!BleHelper.finish){
                T.showToast(device.getName()+"连接失败");
            }
                    indexMacNumber++;
                    // The end branch matches callBackhandler's: it shows the summary, resets
                    // counters and index, closes the progress dialog, restores the button text and
                    // clears ifjzcb. It then stops scanning, disconnects the last meter and
                    // cancels task.
                    if (indexMacNumber < deviceListTdo.size()) {
                        device = deviceListTdo.get(indexMacNumber);
                        MainApplicaton.mBle.requestConnect( device.getMeter(), connectionCallback, true, "JZCBActivity");
                    } else {
                        BleHelper.finish = true;
                        // Total is success plus failure. For example, 3 replies and 2 failed
                        // connections give a total of 5, with 3 successes and 2 failures.
                        JZCBActivity.this.showNormalDialog("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个,失败" + failNumber + "个,数据已保存");
                        System.out.println("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个，失败" + failNumber + "个");
                        // Counters and index are reset only after the message text is built, so
                        // the dialog shows this batch's numbers.
                        successNumber = 0;
                        failNumber = 0;
                        indexMacNumber = 0;
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                        tv2.setText("抄表");
                        ifjzcb = false;
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getMeter());
                        }
                        task.cancel();

                    }
                }
            };
    /**
     * States 0x02 and 0x22 go on to service discovery; every other state is handled as a failed
     * meter through requestConnecthandler.
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {
        @Override
        public void onConnectionStateChange(int connectStat, int stat) {
            Log.e("JZCBActivity", "连接状态发生变化：" + connectStat + "     " + stat);
            if (stat == 0x02 || stat == 0x22) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // Discovery runs on its own thread and reports back through
                        // bleReadOrWriteCallback, which leads on to the read frame.
                        MainApplicaton.mBle.discoverServices(device.getMeter(), bleReadOrWriteCallback);
                    }
                }).start();

            } else {
                requestConnecthandler.sendEmptyMessage(0);//断开连接，继续抄表
            }
        }

        @Override
        public void onFail(int arg0) {
        }
    };
    /**
     * Handles results of the mBle scan started by the search handler. Names without "JX" are
     * dropped, and a name already in arrayListCurrent is skipped, so each meter shows once. New
     * entries go into both deviceList and arrayListCurrent, and no rssi is set on them, unlike in
     * mSearchResponse.
     */
    private BleScanResultCallback resultCallback = new BleScanResultCallback() {

        @Override
        public void onSuccess() {
            Log.d("JZCBActivity", "开启扫描成功");
        }

        @Override
        public void onFail() {
            Log.d("JZCBActivity", "开启扫描失败");
        }

        @Override
        public void onFindDevice(BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Adding "" turns a null name into the text "null" before trim, so indexOf never sees
            // null; such a device has no "JX" and is dropped.
            String MasetDevicename = (device.getName() + "").trim();
            if (MasetDevicename.indexOf("JX") <= -1) {
                return;
            }
            if(arrayListCurrent.size()>0) {
                boolean ifinlist = false;
                for (MeterVoBL meterVo : arrayListCurrent) {
                    if (meterVo.getName().equals(device.getName())) {
                        ifinlist = true;
                    }
                }
                if(!ifinlist){
                    MeterVoBL meterVo = new MeterVoBL();
                    meterVo.setName(device.getName());
                    meterVo.setMeter(device.getAddress());
                    deviceList.add(meterVo);
                    arrayListCurrent.add(meterVo);
                    sbglDataAdapter.notifyDataSetChanged();
                }
            }else {
                MeterVoBL meterVo = new MeterVoBL();
                meterVo.setName(device.getName());
                meterVo.setMeter(device.getAddress());
                deviceList.add(meterVo);
                arrayListCurrent.add(meterVo);
                Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {
                    @Override
                    public int compare(MeterVoBL meterA, MeterVoBL meterB) {
                        if (meterA.getRssi() < meterB.getRssi()) {
                            return 1;
                        } else if (meterA.getRssi() > meterB.getRssi()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }
                });
                sbglDataAdapter.notifyDataSetChanged();
            }
        }
    };
    private Timer timer = new Timer();
    private double index = 1;
    double timeoutSeconds = 60;
    /**
     * On each run, on the UI thread, index goes up by one. When it reaches 30, the task closes the
     * search dialog, stops scanning and the refresh spinner, reports the search as done and
     * cancels itself. index starts at 1, so 30 is reached on the 29th run.
     */
    TimerTask task = new TimerTask() {
        @Override
        public void run() {
            JZCBActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ++index;
                    double temp = index / timeoutSeconds;
                    // A pattern with no decimal places rounds temp to a whole number with the
                    // default half-even rounding. For example, index 30 gives 30 / 60 = 0.5,
                    // formatted as "0".
                    DecimalFormat decimalFormat = new DecimalFormat("###################");
                    String itemtime = decimalFormat.format(temp);
                    if(index==30){
                        cd_dialog.dismiss();
                        myhandler.post(stopRunnable);
                        task.cancel();
                        if(swipeRefreshLayout!=null){
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        Toast.makeText(JZCBActivity.this,"设备搜索完成",Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    };
    private boolean canloadMore = true;
    /**
     * what 0, 1 and 2 carry one chunk each for sendByBLE mode 3. what 4 starts setCmd from the
     * dialog's strings. what 5 waits 3 s, then sends the stored command,
     * choosing changeMeterCmd when cmd_type is "9" and rechargeCmd otherwise.
     */
    Handler sendhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(3, msg.getData().getByteArray("data"), sendhandler);
            } else if (msg.what == 4) {
                setCmd(msg.getData().getString("s1"), msg.getData().getString("s2"), msg.getData().getString("s3"));
            } else if (msg.what == 5) {
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (cmd_type.equals("9")) {
                            changeMeterCmd(rechargeCmd_str, rechargeId);
                        } else {
                            rechargeCmd(rechargeCmd_str, rechargeId);
                        }
                    }
                }, 3000);
            }
        }
    };
    /**
     * Same chunk sending as sendhandler but with mode 4. what 4 calls rechargeCmd with s1 as the
     * command hex and s2 as the id.
     */
    Handler sendRechargehandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 1) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 2) {
                MainApplicaton.getInstance().getmBle().sendByBLE(4, msg.getData().getByteArray("data"), sendRechargehandler);
            } else if (msg.what == 4) {
                rechargeCmd(msg.getData().getString("s1"), msg.getData().getString("s2"));
            }
        }
    };
    /**
     * Moves a batch forward after each meter. what 0 and what 2 record a success, marking status
     * "1" and clearing the selection; what 1 records a failure with status "0" and leaves the
     * selection. callBack sends what 0 or 1, and the stored-read callback in reSerachhandler sends
     * what 2.
     */
    Handler callBackhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                // what 0, what 1 and what 2 ignore the message when the index is already past the
                // end.
                if (indexMacNumber < deviceListTdo.size()) {
                    // The same index addresses arrayListTodo and deviceListTdo, which relies on
                    // both lists holding the same meters in the same order. The bound is checked
                    // against deviceListTdo.
                    arrayListTodo.get(indexMacNumber).setStatus("1");
                    arrayListTodo.get(indexMacNumber).setIfchoose("0");
                    sbglDataAdapter.notifyDataSetChanged();
                    indexMacNumber++;
                    successNumber++;
                    // The index was below the size before the increment, so after it the index is
                    // at most the size, and != marks the last meter. For 3 meters, the end branch
                    // runs when the index becomes 3.
                    if (indexMacNumber != deviceListTdo.size()) {
                        device = deviceListTdo.get(indexMacNumber);
                        MainApplicaton.getInstance().getmBle().requestConnect(device.getMeter(), connectionCallback, true, "JZCBActivity");
                    } else {
                        BleHelper.finish = true;
                        JZCBActivity.this.showNormalDialog("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个,失败" + failNumber + "个,数据已保存");
                        System.out.println("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个，失败" + failNumber + "个");
                        successNumber = 0;
                        failNumber = 0;
                        indexMacNumber = 0;
                        progressDialog.dismiss();
                        tv2.setText("抄表");
                        ifjzcb = false;
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getMeter());
                        }
                        task.cancel();
                    }
                }
            } else if (msg.what == 1) {
                if (indexMacNumber < deviceListTdo.size()) {
                    arrayListTodo.get(indexMacNumber).setStatus("0");
                    sbglDataAdapter.notifyDataSetChanged();
                    indexMacNumber++;
                    failNumber++;
                    if (indexMacNumber != deviceListTdo.size()) {
                        device = deviceListTdo.get(indexMacNumber);
                        MainApplicaton.getInstance().getmBle().requestConnect(device.getMeter(), connectionCallback, true, "JZCBActivity");
                    } else {
                        BleHelper.finish = true;
                        JZCBActivity.this.showNormalDialog("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个,失败" + failNumber + "个,数据已保存");
                        System.out.println("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个，失败" + failNumber + "个");
                        successNumber = 0;
                        failNumber = 0;
                        indexMacNumber = 0;
                        tv2.setText("抄表");
                        ifjzcb = false;
                        progressDialog.dismiss();
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getMeter());
                        }
                        task.cancel();
                    }
                }
            } else if (msg.what == 2 && indexMacNumber < deviceListTdo.size()) {
                // what 2 comes from a stored read and, unlike what 0, also shows the meter name in
                // a toast.
                arrayListTodo.get(indexMacNumber).setStatus("1");
                arrayListTodo.get(indexMacNumber).setIfchoose("0");
                sbglDataAdapter.notifyDataSetChanged();
                Toast.makeText(JZCBActivity.this, arrayListTodo.get(indexMacNumber).getName() + "抄表成功", Toast.LENGTH_LONG).show();
                indexMacNumber++;
                successNumber++;
                if (indexMacNumber != deviceListTdo.size()) {
                    device = deviceListTdo.get(indexMacNumber);
                    MainApplicaton.mBle.requestConnect(device.getMeter(), connectionCallback, true, "JZCBActivity");
                } else {
                    BleHelper.finish = true;
                    JZCBActivity.this.showNormalDialog("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个,失败" + failNumber + "个,数据以保存");
                    System.out.println("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个，失败" + failNumber + "个");
                    successNumber = 0;
                    failNumber = 0;
                    indexMacNumber = 0;
                    progressDialog.dismiss();
                    tv2.setText("抄表");
                    ifjzcb = false;
                    myhandler.post(stopRunnable);
                    if (device != null) {
                        MainApplicaton.mBle.disconnect(device.getMeter());
                    }
                    task.cancel();
                }
            }
        }
    };

    /**
     * Wires the views, the presenter and the meter list, then opens either the stored-data dialog
     * or a scan.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glczb);
        findViewById(R.id.ll_cx).setVisibility(View.GONE);
        navigation_user_layout = ((LinearLayout) findViewById(R.id.navigation_user_layout));
        farm_input_save = ((TextView) findViewById(R.id.farm_input_save));
        navigation_user_layout.setVisibility(View.VISIBLE);
        farm_input_save.setVisibility(View.VISIBLE);
        farm_input_save.setText("抄表记录");
        // Opens the stored-reading dialog only when the network is up and the "jzcb" list is not
        // empty; otherwise a toast says which check failed.
        farm_input_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean networkStatusOK = ToolKit.isNetworkConnected(JZCBActivity.this);
                if (networkStatusOK) {
                    List<JzcbData> dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                    if (dataList.size()>0) {
                        customClick();
                    } else {
                        T.showToast("暂无数据");

                    }
                } else {
                    T.showToast("无网络");
                }

            }
        });
        layout_bt = (LinearLayout) findViewById(R.id.layout_bt);
        layout_bt.setVisibility(View.VISIBLE);

        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);

        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        layout1.setOnClickListener(this);
        layout2.setOnClickListener(this);

        // The presenter is attached and subscribed before anything below can reach customClick,
        // whose confirm button uploads through it.
        sppresenter = new SBCZPresenter();
        sppresenter.attachToView(this);
        sppresenter.subscribe();

        // cd_dialog must exist before openBluetoothScanDevice, which shows it as the searching
        // dialog.
        cd_dialog = new CustomDialog(this);
        cd_dialog.setCanceledOnTouchOutside(false);
        // With network and stored readings, the upload dialog comes first, and a scan starts only
        // from its cancel button. With no network or no stored readings, the scan starts at once.
        boolean networkStatusOK = ToolKit.isNetworkConnected(JZCBActivity.this);
        if (networkStatusOK) {
            List<JzcbData> dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
            if (dataList.size()>0) {
                customClick();
            } else {
                openBluetoothScanDevice();
            }
        } else {
            openBluetoothScanDevice();

        }
        tv_pic = ((TextView) findViewById(R.id.tv_pic));
        tv_layer_head = ((TextView) findViewById(R.id.tv_layer_head));
        tv_layer_head.setText("设备列表");
        back_layout = this.findViewById(R.id.back_layout);
        // The title-bar back button runs the usual cleanup before closing: stop scanning,
        // disconnect the current meter, cancel task.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myhandler.post(stopRunnable);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();
                finish();
            }
        });
        lv = (ListView)findViewById(R.id.lv);
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.qyll);
        swipeRefreshLayout.setColorSchemeColors(UIUtils.getColor(R.color.colorPrimary));
        // Pull-to-refresh empties all four lists, resets the index and select-all state, stops
        // both scanners and clears mScanning, then scans again.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                    deviceList.clear();
                    deviceListTdo.clear();
                    arrayListTodo.clear();
                    arrayListCurrent.clear();
                    indexMacNumber = 0;
                    ifchooseall = 0;
                   sbglDataAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                    MainApplicaton.mBle.stopScan();
                ClientManager.getClient().stopSearch();
                    mScanning = false;
                    openBluetoothScanDevice();

            }
        });
        // The adapter shares arrayListCurrent, so the position passed to writeMeter indexes that
        // list. writeMeter runs a single write: it stops scanning and remembers the loading
        // dialog, type and meter code. It then drops any earlier connection, keeps the command in
        // cmds and connects to the tapped meter.
        sbglDataAdapter = new JZMeterAdapter(getIntent().getStringExtra("tag"), arrayListCurrent, this, new GLDataBack() {
            @Override
            public void writeMeter(String cmd, int position, LoadingDialog ldin, String metercodein, String type, String meter) {//点击写表执行
                myhandler.post(stopRunnable);
                swipeRefreshLayout.setRefreshing(false);
                mLoadingDialog = ldin;
                cmd_type = type;
                metercodecurrent = metercodein;
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                cmds = cmd;
                device = arrayListCurrent.get(position);
                MainApplicaton.mBle.requestConnect( device.getMeter(), connectionCallback, true, "JZCBActivity");
                // Only onDestroy cancels timerDialog, so this runs after 8000 ms on the timer
                // thread. If the loading dialog is still open, it shows a move-closer message.
                // Either way it closes the loading dialog, stops scanning and disconnects the
                // current meter.
                timerDialog = new Timer();
                timerDialog.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (mLoadingDialog != null) {
                            if (mLoadingDialog.isShowing()) {
                                JZCBActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        final CustomDialog dialog = new CustomDialog(JZCBActivity.this);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();
                                        dialog.justShowMsg("未连接到设备,请靠近设备重试", new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                dialog.cancel();
                                            }
                                        });
                                    }
                                });
                            }
                            mLoadingDialog.dismiss();
                        }
                        myhandler.post(stopRunnable);
                        if (device != null) {
                            MainApplicaton.mBle.disconnect(device.getMeter());
                        }
                    }
                }, 8000);

                // For type "9", the success dialog appears right after the connection request,
                // without waiting for a reply. Other types show it from a reply callback.
                if (cmd_type.equals("9")) {
                    final CustomDialog dialog = new CustomDialog(JZCBActivity.this);
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    dialog.justShowMsg("操作成功", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.cancel();
                        }
                    });
                }
            }
        });
        lv.setAdapter(sbglDataAdapter);
        // A tap toggles a meter's selection. ifchoose "0" adds the meter to both batch lists and
        // sets "1"; any other value removes it from both and sets "0".
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (arrayListCurrent.get(position).getIfchoose().equals("0")) {
                    arrayListTodo.add(arrayListCurrent.get(position));
                    deviceListTdo.add(arrayListCurrent.get(position));
                    arrayListCurrent.get(position).setIfchoose("1");
                } else {
                    arrayListTodo.remove(arrayListCurrent.get(position));
                    deviceListTdo.remove(arrayListCurrent.get(position));
                    arrayListCurrent.get(position).setIfchoose("0");
                }
                sbglDataAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void setCmd(String set_cmd, String rechargeCmd_str, String rechargeId) {//在充值前设置表类型
        //参数1：设置表类型，参数2充值
        this.rechargeId = rechargeId;
        this.rechargeCmd_str = rechargeCmd_str;
        // setCmd sends only the set command; the recharge command and id stay in fields for
        // sendhandler's what 5.
        MainApplicaton.mBle.initWritetCharacteristic_Service(2, 1);
        MainApplicaton.mBle.initCount(0, 0);
        // The command is cut into chunks of 20, 20 and 7 bytes, from indices 0 to 19, 20 to 39 and
        // 40 to 46. The hex must decode to at least 47 bytes (94 hex characters), or the copy
        // throws ArrayIndexOutOfBoundsException. Bytes past index 46 are not sent.
        byte[] data_set = ToolKit.hexStringToByte(set_cmd);
        for (int i = 0; i < 3; i++) {
            byte[] data_send = new byte[20];
            if (i == 2) {
                data_send = new byte[7];
                for (int j = 0; j < 7; j++)
                    data_send[j] = data_set[i * 20 + j];
            } else {
                for (int j = 0; j < 20; j++)
                    data_send[j] = data_set[i * 20 + j];
            }
            Message msg_j = new Message();
            msg_j.what = i;
            Bundle data1 = new Bundle();
            data1.putByteArray("data", data_send);
            msg_j.setData(data1);
            // All three messages get the same 300 ms delay, so they are not spaced apart. A
            // handler delivers messages with equal times in posting order, so they reach
            // sendhandler as what 0, 1, 2.
            sendhandler.sendMessageDelayed(msg_j, 300);
        }
    }


    /**
     * Sends the recharge command on mode 4 in the same 20, 20, 7 byte chunks as setCmd, so it also
     * needs at least 47 bytes. It then registers the reply callback that uploads the result.
     */
    @Override
    public void rechargeCmd(String rechargeCmd_str, String rechargeId) {//充值
        this.rechargeId = rechargeId;
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte[] data_set = ToolKit.hexStringToByte(rechargeCmd_str);
        for (int i = 0; i < 3; i++) {
            byte[] data_send = new byte[20];
            if (i == 2) {
                data_send = new byte[7];
                for (int j = 0; j < 7; j++)
                    data_send[j] = data_set[i * 20 + j];
            } else {
                for (int j = 0; j < 20; j++)
                    data_send[j] = data_set[i * 20 + j];
            }
            Message msg_j = new Message();
            msg_j.what = i;
            Bundle data1 = new Bundle();
            data1.putByteArray("data", data_send);
            msg_j.setData(data1);
            sendRechargehandler.sendMessageDelayed(msg_j, 300);
        }
        // On reply, the hex of the second data array is uploaded with metercodecurrent and the
        // intent's "tag" extra. Then scanning stops, the meter is disconnected, task is cancelled
        // and a success dialog is shown.
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String characteristicUUid, byte[] data_in1, byte[] data_in2, byte[] data_in3) {
                String input_hex2 = ToolKit.bytesToHexString(data_in2);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                sppresenter.upMeterData(metercodecurrent, input_hex2, getIntent().getStringExtra("tag"));
                myhandler.post(stopRunnable);
                swipeRefreshLayout.setRefreshing(false);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();
                final CustomDialog dialog = new CustomDialog(JZCBActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.justShowMsg("操作成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });


            }
        });
    }

    /**
     * Works like rechargeCmd but sends two chunks of 20 and 6 bytes from indices 0 to 25, so the
     * hex must decode to at least 26 bytes. sendhandler's what 5 picks this method when cmd_type
     * is "9", and the reply is handled the same way.
     */
    public void changeMeterCmd(String rechargeCmd_str, String rechargeId) {
        this.rechargeId = rechargeId;
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte[] data_set = ToolKit.hexStringToByte(rechargeCmd_str);
        for (int i = 0; i < 2; i++) {
            byte[] data_send = new byte[20];
            if (i == 1) {
                data_send = new byte[6];
                for (int j = 0; j < 6; j++)
                    data_send[j] = data_set[i * 20 + j];
            } else {
                for (int j = 0; j < 20; j++)
                    data_send[j] = data_set[i * 20 + j];
            }
            Message msg_j = new Message();
            msg_j.what = i;
            Bundle data1 = new Bundle();
            data1.putByteArray("data", data_send);
            msg_j.setData(data1);
            sendRechargehandler.sendMessageDelayed(msg_j, 300);
        }
        MainApplicaton.getInstance().getmBle().setDataCallback(new GetDataCallback() {
            @Override
            public void onGetData(String characteristicUUid, byte[] data_in1, byte[] data_in2, byte[] data_in3) {
                String input_hex2 = ToolKit.bytesToHexString(data_in2);
                if (mLoadingDialog != null) {
                    mLoadingDialog.dismiss();
                }

                sppresenter.upMeterData(metercodecurrent, input_hex2, getIntent().getStringExtra("tag"));
                myhandler.post(stopRunnable);
                swipeRefreshLayout.setRefreshing(false);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();
                final CustomDialog dialog = new CustomDialog(JZCBActivity.this);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                dialog.justShowMsg("操作成功", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.cancel();
                    }
                });


            }
        });
    }

    /**
     * who 0 counts as success through callBackhandler what 0; any other value counts as failure
     * through what 1.
     */
    @Override
    public void callBack(int who, String string) {//发送表后回调
        if (who == 0) {
            callBackhandler.sendEmptyMessage(0);

        } else {
            callBackhandler.sendEmptyMessage(1);

        }
    }

    @Override
    public Handler getHandler() {
        return sendhandler;
    }

    @Override
    public Handler getRechargeHandler() {
        return sendRechargehandler;
    }

    /**
     * Shows the batch progress dialog, with max set to the number of selected meters, and keeps it
     * updated from a polling thread.
     */
    private void progress(int maxnumber) {

        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
//设置进度条的形式为水平样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
//设置进度条的标题
        progressDialog.setTitle("抄表中...");
        progressDialog.setContentView(R.layout.dialog_jindu);
//设置进度条显示的初始值
        progressDialog.setProgress(0);

        progressDialog.setMax(maxnumber);
//设置进度条是否显示进度
        progressDialog.setIndeterminate(false);
//设置进度条的确定按钮
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new ProgressDialog.OnClickListener() {
            // Cancel ends the batch the same way a finished batch does: summary dialog, finish
            // flag, counter and index reset, button text, ifjzcb false, stop scanning, disconnect,
            // cancel task.
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
                ToolKit.isNetworkConnected(JZCBActivity.this);
                showNormalDialog("共抄表" + (successNumber + failNumber) + "个,成功" + successNumber + "个,失败" + failNumber + "个,数据已保存");
                BleHelper.finish = true;
                successNumber = 0;
                failNumber = 0;
                indexMacNumber = 0;
                progressDialog.dismiss();
                tv2.setText("抄表");
                ifjzcb = false;
                myhandler.post(stopRunnable);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        // The thread sets the bar to successes plus failures every 100 ms and ends as soon as
        // ifjzcb turns false. For example, 2 successes and 1 failure out of 5 shows 3 of 5.
        new Thread(new Runnable() {
            int initial = 0;

            @Override
            public void run() {
                while (ifjzcb) {
                    progressDialog.setProgress(successNumber + failNumber);
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }
    /**
     * Progress is max minus the number of readings still stored. For example, with max 10 and 3
     * still stored, the bar shows 7. The loop ends once the stored "jzcb" list is empty or the
     * dialog is closed.
     */
    private void progressUpload(int maxnumber) {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
//设置进度条的形式为水平样式
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
//设置进度条的标题
        progressDialog.setTitle("上传中...");
        progressDialog.setContentView(R.layout.dialog_jindu);
//设置进度条显示的初始值
        progressDialog.setProgress(0);
        // max is copied into a final local so the polling thread can compute progress from it.
        final int max = maxnumber;
        progressDialog.setMax(maxnumber);
//设置进度条是否显示进度
        progressDialog.setIndeterminate(false);
//设置进度条的确定按钮
        progressDialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new ProgressDialog.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                progressDialog.dismiss();
            }
        });
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        progressDialog.show();
        new Thread(new Runnable() {
            int initial = 0;

            @Override
            public void run() {
                List<JzcbData> dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                while (true) {
                    // The check comes before the list is read again, so the first pass uses the
                    // list read just above. With nothing stored at the start, the loop ends at
                    // once.
                    if(dataList.size()==0 || !progressDialog.isShowing()){
                        break;
                    }
                     dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                    progressDialog.setProgress(max-dataList.size());
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                System.out.println("剩余未上传数据+++++++++"+dataList.size());
                // Both exits, empty list or closed dialog, set BleHelper.finish and dismiss the
                // dialog.
                BleHelper.finish = true;
                progressDialog.dismiss();
            }
        }).start();
    }

    ProgressDialog progressDialog;
    int progressStatus = 0;

    @Override
    public void setPresenter(SBCZContract.Presenter presenter) {

    }

    /**
     * Asks for confirmation on the UI thread, then routes the command by whether a set command was
     * given.
     */
    @Override
    public void showCustomizeDialog(final String set_cmd_str, final String st, final String type) {
        JZCBActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder customizeDialog = new AlertDialog.Builder(JZCBActivity.this);
                final View dialogView = LayoutInflater.from(JZCBActivity.this)
                        .inflate(R.layout.dialog_sbcz, null);
                customizeDialog.setTitle("提示");

                customizeDialog.setView(dialogView);
                customizeDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // With no set command, sendRechargehandler what 4 calls
                                // rechargeCmd(st, type), so type becomes the recharge id.
                                // Otherwise sendhandler what 4 calls setCmd(set_cmd_str, st,
                                // type). Both command strings are upper-cased first.
                                if (set_cmd_str.equals("")) {
                                    Message msg_j = new Message();
                                    msg_j.what = 4;
                                    Bundle data1 = new Bundle();
                                    data1.putString("s1", st.toUpperCase());
                                    data1.putString("s2", type);
                                    msg_j.setData(data1);
                                    sendRechargehandler.sendMessage(msg_j);
                                } else {
                                    Message msg_j = new Message();
                                    msg_j.what = 4;
                                    Bundle data1 = new Bundle();
                                    data1.putString("s1", set_cmd_str.toUpperCase());
                                    data1.putString("s2", st.toUpperCase());
                                    data1.putString("s3", type);
                                    msg_j.setData(data1);
                                    sendhandler.sendMessage(msg_j);
                                }
                            }
                        });
                customizeDialog.show();
            }
        });
    }

    /**
     * Reports whether the last adapter row is visible; it returns false when the list or its
     * adapter is missing.
     */
    private boolean isBottom() {
        if (lv == null || lv.getAdapter() == null) {
            return false;
        }
        // 判断是否到底部

        if (lv.getLastVisiblePosition() == (lv.getAdapter().getCount() - 1)) {
            // With an empty adapter, count - 1 is -1, which equals the position ListView reports
            // when it shows no rows, so the method returns true.
            return true;
        } else {
            return false;
        }
    }
    /**
     * Teardown order: flags first, then scanning, connection, timers and dialogs, then every
     * handler's pending messages, so no queued step runs on a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        BleHelper.finish = false;
        ifjzcb = false;
        // stopRunnable runs directly rather than through myhandler, whose queue is cleared a few
        // lines below and would drop a posted copy.
        stopRunnable.run();
        if (device != null) {
            MainApplicaton.mBle.disconnect(device.getMeter());
        }
        task.cancel();
        if (timerDialog != null) timerDialog.cancel();
        if (progressDialog != null) progressDialog.dismiss();
        myhandler.removeCallbacksAndMessages(null);
        search.removeCallbacksAndMessages(null);
        reSerachhandler.removeCallbacksAndMessages(null);
        requestConnecthandler.removeCallbacksAndMessages(null);
        sendhandler.removeCallbacksAndMessages(null);
        sendRechargehandler.removeCallbacksAndMessages(null);
        callBackhandler.removeCallbacksAndMessages(null);

        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    @Override
    public void showToastMessage(String msg) {

    }

    @Override
    public void clearDate() {

    }

    @Override
    public void finishView() {

    }

    @Override
    public Context getContext() {
        return this;
    }


    /**
     * A 15 s search window with 1 s ticks that do nothing; onFinish does the search cleanup. The
     * searching dialog's button cancels this timer and calls onFinish directly to get the same
     * cleanup at once.
     */
    CountDownTimer countDownTimer = new CountDownTimer(15000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            if (cd_dialog != null) {
                cd_dialog.dismiss();
            }
            myhandler.post(stopRunnable);
            if(swipeRefreshLayout!=null){
                swipeRefreshLayout.setRefreshing(false);
            }
            Toast.makeText(JZCBActivity.this, "设备搜索完成", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Turns Bluetooth on if needed and starts a search. When the adapter is already on, it shows
     * the searching dialog and starts the 15 s countdown before scanning. When it has to be turned
     * on, neither is shown, and scanDevice runs once the adapter is on or the wait runs out.
     */
    void openBluetoothScanDevice() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            boolean bl = toEnable(BluetoothAdapter.getDefaultAdapter());
            if (bl) {
                SystemClock.sleep(500);
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        // Polls isEnabled every 500 ms. i is tested after each sleep and
                        // incremented after the test, so the 16th sleep finds i at 15, shows the
                        // failure toast and stops: about 8 s plus the first 500 ms. scanDevice
                        // runs in both outcomes.
                        int i = 0;
                        while (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
                            try {

                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (i >= 15) {
                                JZCBActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        Toast.makeText(JZCBActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                                    }
                                });
                                break;
                            }
                            i++;
                        }
                        JZCBActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                scanDevice();
                            }
                        });
                    }
                }).start();
            } else {
                // When toEnable returns false, a toast is shown and the activity closes.
                Toast.makeText(JZCBActivity.this, "打开蓝牙失败，请检查是否禁用了蓝牙权限", Toast.LENGTH_LONG).show();
                this.finish();
                return;
            }
        } else {
            // The dialog cannot be dismissed by touch or back; its button is the only way to stop
            // the search early.
            cd_dialog.setCanceledOnTouchOutside(false);
            cd_dialog.setCancelable(false);
            cd_dialog.show();
            cd_dialog.justShowMsg("正在搜索设备。。。", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cd_dialog.dismiss();
                    myhandler.post(stopRunnable);
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                    if(swipeRefreshLayout!=null){
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
            countDownTimer.start();
            // An mBle scan still flagged as running is stopped before the library search starts.
            if (MainApplicaton.mBle != null && mScanning) {
                MainApplicaton.mBle.stopScan();
            }

            scanDevice();

        }
    }

    /**
     * Starts a library BLE search of 30000 ms, done once, with results going to mSearchResponse.
     */
    private void searchDevice() {
        SearchRequest request = new SearchRequest.Builder()
                .searchBluetoothLeDevice(30000, 1).build();

        ClientManager.getClient().search(request, mSearchResponse);
    }

    /**
     * Adds found meters to arrayListCurrent only, with their rssi, and re-sorts the whole list by
     * rssi on every addition.
     */
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(final SearchResult device) {
                // The refresh spinner stops on the first device found, whether or not it is a
                // meter.
                swipeRefreshLayout.setRefreshing(false);
            String MasetDevicename = (device.getName() + "").trim();
            if (MasetDevicename.indexOf("JX") <= -1) {
                return;
            }
            if (arrayListCurrent.size() > 0) {
                boolean ifinlist = false;
                for (MeterVoBL meterVo : arrayListCurrent) {
                    // Entries without a name are skipped in the duplicate check; a name already
                    // present means the device is not added again.
                    if(meterVo.getName()!=null){
                        if (meterVo.getName().equals(device.getName())) {
                            ifinlist = true;
                        }
                    }
                }
                if (!ifinlist) {
                    MeterVoBL meterVo = new MeterVoBL();
                    meterVo.setName(device.getName());
                    meterVo.setMeter(device.getAddress());
                    meterVo.setRssi(device.rssi);
                    arrayListCurrent.add(meterVo);
                    System.out.println("搜索到的设备" + arrayListCurrent.size()+device.rssi);

                    // Descending rssi: a device at -50 sorts before one at -70, so the strongest
                    // signal is at the top.
                    Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {

                        @Override
                        public int compare(MeterVoBL meterA, MeterVoBL meterB) {
                            if (meterA.getRssi() < meterB.getRssi()) {
                                return 1;
                            } else if (meterA.getRssi() > meterB.getRssi()) {
                                return -1;
                            } else {
                                return 0;
                            }
                        }

                    });
                    sbglDataAdapter.notifyDataSetChanged();
                }
            } else {
                MeterVoBL meterVo = new MeterVoBL();
                meterVo.setName(device.getName());
                meterVo.setMeter(device.getAddress());
                meterVo.setRssi(device.rssi);
                arrayListCurrent.add(meterVo);
                System.out.println("搜索到的设备" + arrayListCurrent.size()+device.rssi);
                Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {

                    @Override
                    public int compare(MeterVoBL meterA, MeterVoBL meterB) {
                        if (meterA.getRssi() < meterB.getRssi()) {
                            return 1;
                        } else if (meterA.getRssi() > meterB.getRssi()) {
                            return -1;
                        } else {
                            return 0;
                        }
                    }

                });
                sbglDataAdapter.notifyDataSetChanged();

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
     * Only the library search is stopped on pause; the mBle scan and any connection continue.
     */
    @Override
    protected void onPause() {
        super.onPause();
        ClientManager.getClient().stopSearch();
    }

    /**
     * Looks through the public methods of the adapter's runtime class and invokes, with no
     * arguments, any method named enableNoAutoConnect, keeping its Boolean result. If no such
     * method exists, the result stays false, which makes openBluetoothScanDevice close the
     * activity.
     */
    private boolean toEnable(BluetoothAdapter mBluetoothAdapter) {
        Boolean isOpen = false;
        try {
            Method[] methods = Class.forName(mBluetoothAdapter.getClass().getName()).getMethods();
            int j = methods.length;
            for (int k = 0; k < j; k++) {
                Method method = methods[k];
                String mName = method.getName();
                if (mName.equals("enableNoAutoConnect")) {
                    isOpen = (Boolean) method.invoke(mBluetoothAdapter);
                }
            }

        } catch (Exception e) {
            // If the lookup or the call throws, BluetoothAdapter.enable() is tried instead and its
            // result returned.
            isOpen = mBluetoothAdapter.enable();
            Log.d("JZCBActivity", "启动蓝牙的结果:" + isOpen);
            e.printStackTrace();
        }
        return isOpen;
    }

    /**
     * If mBle reports the adapter off, asks the system to enable it with REQUEST_ENABLE_BT. In
     * every case, 500 ms later on myhandler, it checks the location permission and starts the
     * library search.
     */
    void scanDevice() {
        if (MainApplicaton.mBle != null) {
            if (!MainApplicaton.mBle.adapterEnabled()) {

                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }

        myhandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // searchDevice runs right after the permission check even when a request has just
                // been shown; a grant then calls searchDevice again from
                // onRequestPermissionsResult.
                mayRequestLocation();
                searchDevice();

            }
        }, 500);
    }

    /**
     * Starts the mBle scan through the search handler, or stops it, and keeps mScanning in step.
     */
    private void scanLeDevice(final boolean enable) {
        if (MainApplicaton.mBle == null) {
            return;
        }

        if (enable) {
            if (MainApplicaton.mBle != null) {
                    search.sendEmptyMessage(0);
                mScanning = true;
            }

        } else {
            mScanning = false;
            if (MainApplicaton.mBle != null) {
                MainApplicaton.mBle.stopScan();
                // Stopping also clears every pending myhandler callback, including a delayed
                // search queued by scanDevice.
                myhandler.removeCallbacksAndMessages(null);
            }

        }
    }

    /**
     * Back's up event is handled here and never reaches super, so the default back handling is not
     * used; the usual cleanup runs and the activity finishes. Other keys and back's down event go
     * to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (KeyEvent.ACTION_UP == event.getAction()) {
                    myhandler.post(stopRunnable);
                    if (device != null) {
                        MainApplicaton.mBle.disconnect(device.getMeter());
                    }
                    task.cancel();
                    finish();
                    return false;
                }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Back's down event returns false here; the up event is taken by dispatchKeyEvent.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return false;
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * On API 23 and above, requests coarse location when it isn't granted, first showing a toast
     * when the system says an explanation is due. Below 23 it does nothing.
     */
    private void mayRequestLocation() {
        //Android version is larger than 6.0 或 =6.0

        if (Build.VERSION.SDK_INT >= 23) {
            int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
            if(checkCallPhonePermission != PackageManager.PERMISSION_GRANTED){
                //判断是否需要 向用户解释，为什么要申请该权限
                if(ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.ACCESS_COARSE_LOCATION))
                    Toast.makeText(JZCBActivity.this,"使用蓝牙抄表、充值时需使用蓝牙和定位权限",Toast.LENGTH_LONG).show();
                ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},REQUEST_FINE_LOCATION);
                return;
            }else
                return;
        }
    }
    /**
     * A grant restarts the search and a denial closes the activity. Empty results, as when the
     * request is interrupted, change nothing. Other request codes go to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if(requestCode==REQUEST_FINE_LOCATION){
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                searchDevice();
            }else if(grantResults.length>0&&grantResults[0]!=PackageManager.PERMISSION_GRANTED){
                JZCBActivity.this.finish();
            }

        }else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * layout2 starts or stops a batch read; layout1 toggles select-all.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout2:
                // Before either starting or stopping, scanning stops, the current meter is
                // disconnected and task is cancelled.
                myhandler.post(stopRunnable);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();

                // A batch starts only when none is running and at least one meter is selected.
                // Otherwise the else branch runs, and with nothing running it only resets the
                // button text and flag.
                if (!ifjzcb && arrayListTodo.size() > 0) {//开始执行选择并且集抄未开始
                    indexMacNumber = 0;
                    ifjzcb = true;
                    tv2.setText("取消抄表");
                    arrayListTodo.clear();
                    deviceListTdo.clear();
                    // Both batch lists are rebuilt in display order from entries whose ifchoose is
                    // not "0". For example, A("1"), B("0"), C("1") gives A then C, whatever the
                    // tap order was.
                    for (int i = 0; i < arrayListCurrent.size(); i++) {
                        if (!arrayListCurrent.get(i).getIfchoose().equals("0")) {
                            arrayListTodo.add(arrayListCurrent.get(i));
                            deviceListTdo.add(arrayListCurrent.get(i));
                        }
                    }
                    // The progress dialog opens before finish is cleared and the first connection
                    // is posted.
                    progress(arrayListTodo.size());
                    BleHelper.finish = false;
                    System.out.println("progress最大值===" + arrayListTodo.size());
                    // The first connect is posted to myhandler, so it runs after the stopRunnable
                    // posted above.
                    myhandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (arrayListTodo.size() <= 0 || deviceListTdo.size() <= 0) {
                                return;//无可用蓝牙设备
                            }
                            // Starts at the first meter whose status is "0" (not yet read).
                            // indexMacNumber is 0 at this point, so it becomes that position. Only
                            // one connect is issued here, and the callbacks chain the rest. If
                            // every meter was read before, it starts at the first meter.
                            for (int l = 0; l < arrayListTodo.size(); l++) {
                                if (arrayListTodo.get(l).getStatus().equals("0")) {//未抄表,0未抄1已抄
                                    indexMacNumber = indexMacNumber + l;
                                    device = deviceListTdo.get(l);
                                    MainApplicaton.mBle.requestConnect( device.getMeter(), connectionCallback, true, "JZCBActivity");
                                return;
                            }
                        }
                            device = deviceListTdo.get(0);
                            MainApplicaton.mBle.requestConnect( device.getMeter(), connectionCallback, true, "JZCBActivity");
                    }
                });

            } else
            {

                tv2.setText("抄表");
                ifjzcb = false;
                myhandler.post(stopRunnable);
                if (device != null) {
                    MainApplicaton.mBle.disconnect(device.getMeter());
                }
                task.cancel();
            }
            break;
            case R.id.layout1://全选
                // Selecting all copies every listed meter into both batch lists and marks each
                // "1"; the second tap clears both lists and marks each "0". The checkbox image
                // follows the state.
                if (ifchooseall == 0) {
                    arrayListTodo.clear();
                    deviceListTdo.clear();
                    arrayListTodo.addAll(arrayListCurrent);
                    deviceListTdo.addAll(arrayListCurrent);
                    for (MeterVoBL mv :
                            arrayListCurrent) {
                        mv.setIfchoose("1");
                    }
                    sbglDataAdapter.notifyDataSetChanged();
                    ifchooseall = 1;
                    tv_pic.setBackgroundResource(R.drawable.check_child_on);
                } else {
                    arrayListTodo.clear();
                    deviceListTdo.clear();
                    for (MeterVoBL mv :
                            arrayListCurrent) {
                        mv.setIfchoose("0");
                    }
                    sbglDataAdapter.notifyDataSetChanged();
                    ifchooseall = 0;
                    tv_pic.setBackgroundResource(R.drawable.check_child_off);
                }
                break;
        }
    }
    /**
     * Returns the byte as a value from 0 to 255. Masking gives the value, and the hex round trip
     * returns the same number: (byte) 0xFE is -2 and comes back as 254.
     */
    public int toUnsignedInt(byte b) {
         int temp = b & 0xff;
         String str = Integer.toHexString(temp);
         if (str.length() == 1)
         {
         str = "0" + str;
         }
         int num = Integer.parseInt(str.toUpperCase(),16);
         return num;
    }
    /**
     * Keeps the low 8 bits in a one-byte array; for example 933 & 0xFF = 165, which is 0xA5.
     */
    public byte[] intToByte1(int value) {
        byte[] src = new byte[1];
        src[0] = (byte) (value & 0xFF);
        return src;
    }
    /**
     * Summary dialog at the end of a batch. The positive button repeats the record button's checks
     * (network, stored readings) before opening customClick; the negative button just closes.
     */
    private void showNormalDialog(String msg){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this,ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        normalDialog.setMessage(msg);
        normalDialog.setPositiveButton("上传数据",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        boolean networkStatusOK = ToolKit.isNetworkConnected(JZCBActivity.this);
                        if (networkStatusOK) {
                            List<JzcbData> dataList = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                            if (dataList.size()>0) {
                                customClick();
                            } else {
                                T.showToast("暂无数据");

                            }
                        } else {
                            T.showToast("无网络");
                        }
                    }
                });
        normalDialog.setNegativeButton("稍后上传",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        // 显示
        normalDialog.show();
    }
    /**
     * Shows the stored readings and offers two ways on: qx discards the current scan state and
     * scans again, qd uploads.
     */
    public void customClick(){
        final AlertDialog.Builder customizeDialog = new AlertDialog.Builder(this);
        final View dialogView = LayoutInflater.from(this)
                .inflate(R.layout.list_jzcbdata, null);
        final AlertDialog alertDialog = customizeDialog.create();
        alertDialog.setView(dialogView);
        final TextView qx = dialogView.findViewById(R.id.qx);
        final TextView qd = dialogView.findViewById(R.id.qd);
        // This local lv shadows the field, so the activity's meter list is untouched. The adapter
        // reads the stored "jzcb" list directly, and the code-and-time strings are only printed.
        final ListView lv = dialogView.findViewById(R.id.lv);
                List<JzcbData> date = PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb");
                List<String> list = new ArrayList<String>();
                List<JzcbData> dataList = new ArrayList<>();
                for (int i = 0; i < date.size(); i++) {
                    list.add(date.get(i).getMetercode() + "       " + date.get(i).getReadtime());
                }
                System.out.println("集中抄表保存数据++++++++"+list);
                JzcbDataAdapter jzcbDataAdapter = new JzcbDataAdapter(date, this);
                lv.setAdapter(jzcbDataAdapter);
                jzcbDataAdapter.notifyDataSetChanged();
        alertDialog.show();
        // Cancel clears all four lists, the index and select-all state, stops both scanners and
        // restarts the scan; the stored readings stay.
        qx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deviceList.clear();
                deviceListTdo.clear();
                arrayListTodo.clear();
                arrayListCurrent.clear();
                indexMacNumber = 0;
                ifchooseall = 0;
                sbglDataAdapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                ClientManager.getClient().stopSearch();
                MainApplicaton.mBle.stopScan();
                mScanning = false;
                openBluetoothScanDevice();
                alertDialog.dismiss();
            }
        });
        qd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                boolean networkStatusOK = ToolKit.isNetworkConnected(JZCBActivity.this);
                if (networkStatusOK) {
                    // Upload needs network: the progress dialog opens with max equal to the stored
                    // count, then the presenter upload starts. Without network only a toast is
                    // shown.
                    progressUpload(PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb").size());
                    System.out.println("上传progress最大值===" + PreferenceUtils.getInstance(JZCBActivity.this).getDataList("jzcb").size());
                    sppresenter.upMeterData("","","1",0);
                }else{
                    T.showToast("无网络");
                }
            }
        });
    }
}
