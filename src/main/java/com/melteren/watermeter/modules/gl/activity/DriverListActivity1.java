/*
 * Lists nearby Bluetooth devices, connects to the one the user picks, then opens JZQSetingActivity
 * and finishes. The intent extra "bluetooth" picks the mode in onCreate. With "2.0", the list uses
 * the shared device adapter from BluetoothUtil, and a long-press context menu pairs, unpairs or
 * connects through connection(). With any other value, operate and searchDevice run a BLE scan,
 * mSearchResponse fills arrayListCurrent, and a tap calls MainApplicaton.mBle.requestConnect. In
 * BLE mode, connectionCallback starts service discovery, bleReadOrWriteCallback opens the next
 * screen once discovery succeeds, and ConnectTimeoutTask on the shared timer gives up if that does
 * not happen in time.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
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
import com.melteren.watermeter.modules.ble.BleReadOrWriteCallback;
import com.melteren.watermeter.modules.gl.adapter.JZMeterAdapter;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;
import com.melteren.watermeter.widget.LoadingDialog;
import com.inuker.bluetooth.library.search.SearchRequest;
import com.inuker.bluetooth.library.search.SearchResult;
import com.inuker.bluetooth.library.search.response.SearchResponse;
import com.inuker.bluetooth.library.utils.BluetoothLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class DriverListActivity1 extends BaseActivity {
    /**
     * Passed to BluetoothUtil's Vibrate once a classic connect succeeds, in whatever unit that
     * method takes.
     */
    int VibrateTime = 200;
    public static final int RESULT_CODE = 1000;
    /**
     * Request code for the system enable-Bluetooth screen that the dialog in operate starts.
     */
    public static final int REQUEST_ENABLE = 10000;
    private static final String TAG = "SBCZActivity";
    private LinearLayout ll_title_left_back;
    private ImageView iv_title_left_only;
    private TextView tv_title_rigth_only;
    private TextView tv_title_middle_headline;
    private LinearLayout back_layout;
    private TextView tv_layer_head;
    private JZMeterAdapter sbglDataAdapter;
    /**
     * One Timer serves the whole activity. Each tap in BLE mode schedules a fresh
     * ConnectTimeoutTask on it, and onDestroy cancels it, which also drops any timeout still
     * pending.
     */
    private Timer timer = new Timer();
    /**
     * Tick counter and limit for ConnectTimeoutTask. The item click handler resets index to 1
     * before scheduling, so every attempt gets the full count.
     */
    private double index = 1;
    double timeoutSeconds = 30;
    /**
     * Runs once a second on the UI thread as a connection timeout. index starts at 1 and the first
     * run fires at once, so run k (0-based) leaves index at k + 2. It reaches 30 on run 28, about
     * 28 s after the tap. The double equality holds because whole numbers up to 30 are exact in a
     * double. A TimerTask can be scheduled only once, so each tap starts a new one.
     */
    TimerTask task = new ConnectTimeoutTask();

    /**
     * Fires on the timer thread but moves its work to the UI thread, so index, task and the
     * loading dialog are touched only there. When the limit is hit it cancels through the field
     * task, which holds this instance because the click handler assigns the field before
     * scheduling it. It then dismisses the dialog and shows a timeout toast.
     */
    private class ConnectTimeoutTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    index++;
                    if (index == timeoutSeconds) {
                        task.cancel();
                        mLoadingDialog.dismiss();
                        T.showToast("连接超时！");
                    }
                }
            });
        }
    }
    /**
     * Set to the tapped row's address in BLE mode. connectionCallback reads it for discovery and
     * bleReadOrWriteCallback passes it on. It stays empty until a row is tapped.
     */
    String deviceAddress = "";

    /**
     * Failures are only logged here, so the loading dialog stays up until the timeout task or a
     * later success clears it.
     */
    private BleConnectionCallback connectionCallback = new BleConnectionCallback() {

        @Override
        public void onFail(int op_code) {
            Log.e(TAG, "连接失败：" + op_code);
        }

        @Override
        public void onConnectionStateChange(int op_code,
                                            int op_state) {
            Log.e(TAG, "连接状态发生变化：" + op_code + "     " + op_state);
            // STATE_CONNECTED and state 34 both lead to service discovery on the same address.
            // Every other state is only logged, so the timeout task is left to end that attempt.
            switch (op_state) {
                case BluetoothProfile.STATE_CONNECTED:
                case 34:
                    MainApplicaton.mBle.discoverServices(deviceAddress, bleReadOrWriteCallback);
                    break;
                default:
                    Log.e(TAG, "mac连接失败：");
                    break;
            }
        }
    };


    /**
     * Only onServicesDiscovered acts. The read, write and discovery-failure callbacks are empty,
     * so a failed discovery leaves the dialog up until ConnectTimeoutTask fires.
     */
    private BleReadOrWriteCallback bleReadOrWriteCallback = new BleReadOrWriteCallback() {

        @Override
        public void onServicesDiscovered(int op_code) {
            // Only op_code 0 moves on to the next screen. Any other code does nothing.
            if (op_code == 0) {

                Log.e(TAG, "ThreadThreadThread：" + "1");
                // Blocks whichever thread delivered the callback for 2 s before the UI work is
                // queued. An interrupt is printed and the flow carries on.
                try {
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                Log.e(TAG, "ThreadThreadThread：" + "2");
                // These UI steps run on the main thread. REORDER_TO_FRONT brings an existing
                // JZQSetingActivity forward instead of stacking a new one. Cancelling task stops a
                // timeout toast from appearing after success.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mLoadingDialog.dismiss();
                        startActivity(new Intent(DriverListActivity1.this, JZQSetingActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                                .putExtra("bluetooth", bluetoothType).
                                        putExtra("address",deviceAddress));
                        task.cancel();
                        T.showToast("连接成功");
                        finish();
                    }
                });
            }
        }

        @Override
        public void onReadSuccess() {

        }

        @Override
        public void onReadFail(int op_code) {

        }

        @Override
        public void onWriteSuccess() {

        }

        @Override
        public void onWriteFail(int op_code) {

        }

        @Override
        public void onDiscoverServicesFail(int op_code) {

        }
    };
    /**
     * Handles only items in group 1, acting on mTouchObject's device: id 1 pairs, id 2 connects
     * and id 3 unpairs. The address is read before the switch, so mTouchObject must hold a device
     * even for pair and unpair. It returns true for every item, which marks the selection as
     * consumed.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        if (item.getGroupId() == 1) {
            String address = mTouchObject.bluetoothDevice.getAddress();

            switch (item.getItemId()) {
                case 1:
                    item.setTitle("配对中 ... ");
                    T.showToastSafe("配对中 ... ");
                    this.doPair();// 配对
                    break;

                case 3:
                    item.setTitle("解除配对中 ... ");
                    T.showToastSafe("解除配对中 ... ");
                    this.unPair();// 取消配对
                    break;
                case 2:
                    item.setTitle("连接中......");
                    // A new cancelable dialog replaces mLoadingDialog. connection() dismisses it
                    // only on failure; on success the activity finishes instead.
                    mLoadingDialog = new LoadingDialog(DriverListActivity1.this,
                            R.style.basic_dialog,"连接中...");

                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.show();
                    this.connection(address, item);
                    break;
                default:
                    break;

            }

        }

        return true;
    }
    /**
     * Does the classic connect on a new thread, away from the UI thread. error is a one-element
     * array because a local that the anonymous Runnable uses must be effectively final, yet the
     * catch block still has to flag a failure.
     */
    private void connection(final String address, MenuItem item) {
        final boolean[] error = {false};
        Log.e("BleHelper", "连着设备的地址" + address);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Order matters: if connect throws IOException, the vibration, SocketThread
                    // start and connected flag are all skipped and the catch path runs.
                    BluetoothUtil.getInstance().connect(address);
                    BluetoothUtil.getInstance().Vibrate(DriverListActivity1.this, VibrateTime);
                    new SocketThread(DriverListActivity1.this).start();
                    BluetoothUtil.getInstance().setBlueToothConnect(true);
                } catch (IOException e) {
                    error[0] = true;
                    mLoadingDialog.dismiss();
                    Log.e("BleHelper", "连接错误" + e.getMessage());
                    T.showToastSafe("连接错误，请重试！");
                }
                Log.e("BleHelper", "!!!!!!!!!!!!!!!!!!!!" + address);
                // On success it broadcasts "BLUEMESSAGE_CONNECTION" with connect=true to any
                // registered receivers. It then opens JZQSetingActivity with type "2.0" and an
                // empty address, since this path keeps the connection in BluetoothUtil.
                if (!error[0]) {

                    Intent intent = new Intent("BLUEMESSAGE_CONNECTION");
                    intent.putExtra("connect", true);
                    DriverListActivity1.this.sendBroadcast(intent);

                    startActivity(new Intent(DriverListActivity1.this, JZQSetingActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                            .putExtra("bluetooth", "2.0").
                                    putExtra("address",""));

                    finish();
                }

            }
        }).start();

    }
    String re = "6820AAAAAAAAAAAAAA3205902F00FF002216";
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that builds the
     * activity. Codes 0, 1 and 2 send the bundle's "data" bytes through sendByBLE with first
     * argument 4, passing itself as the handler. Code 4 builds packets from the "s1" and "s2"
     * strings through rechargeCmd. Other codes are ignored.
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
     * Resets the shared BLE object's write characteristic and counters, then converts the hex
     * string to bytes. The string must give at least 18 bytes, which is 36 hex characters, or the
     * copy below throws ArrayIndexOutOfBoundsException. For example, a 36-character string yields
     * 18 bytes, all copied into one packet.
     */
    public void rechargeCmd(String rechargeCmd_str, String rechargeId) {
        MainApplicaton.getInstance().getmBle().initWritetCharacteristic_Service(2, 1);
        MainApplicaton.getInstance().getmBle().initCount(0, 0);
        byte rechargeCmd[] = ToolKit.hexStringToByte(rechargeCmd_str);
        Message message = null;

        // only the first 18-byte packet is sent
        for (int i = 0; i < 1; i++) {
            // Packet i copies bytes i*18 to i*18+17, so packet 0 takes bytes 0 to 17.
            byte data[] = new byte[18];
            if (i == 2) {
                data = new byte[7];
                for (int j = 0; j < data.length; j++) {
                    data[j] = rechargeCmd[i * 20 + j];
                }
            } else {
                for (int j = 0; j < data.length; j++) {
                    data[j] = rechargeCmd[i * 18 + j];
                }
            }
            message = new Message();
            // what is the packet index, so packet 0 reaches the handler's first branch.
            message.what = i;

            Bundle bundle = new Bundle();
            bundle.putByteArray("data", data);
            message.setData(bundle);
            Log.e("BleHelper","bytexbytexbytex==" + ToolKit.bytesToHexString(data));
            // Delivered to sendRechargehandler 300 ms later rather than at once, after the reset
            // calls above have run.
            sendRechargehandler.sendMessageDelayed(message, 300);
        }

    }

    /**
     * Created on first use and shared by onCreate and unPair, so both register the same receiver
     * instance.
     */
    private PairStateChangeReceiver mPairStateChangeReceiver;
    /**
     * Acts only on a bonded device. It registers the receiver for bond-state, device-found,
     * scan-mode and adapter-state broadcasts, then calls BluetoothUtil.cancelBondProcess. A true
     * result shows a success toast, and false asks the user to unpair in the phone settings. An
     * exception is only printed, with no toast.
     */
    private void unPair() {
        BluetoothDevice remoteDevice = mTouchObject.bluetoothDevice;
        Log.e("BleHelper", "mTouchObject getBondState:" + mTouchObject.bluetoothDevice.getBondState() + "");
        if (mTouchObject.bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {
            if (mPairStateChangeReceiver == null) {
                mPairStateChangeReceiver = new PairStateChangeReceiver(this);
            }
            // 注册配对广播接收器
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);// 设备扫描模式改变
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 本地蓝牙状态改变
            this.registerReceiver(mPairStateChangeReceiver, filter);
            Log.e("BleHelper", "开始解配");
            try {
                Boolean returnValue = BluetoothUtil.cancelBondProcess(BluetoothDevice.class, mTouchObject.bluetoothDevice);
                if (returnValue) {
                    T.showToastSafe("解除配对成功！");
                } else {
                    T.showToastSafe("不支持，请在手机蓝牙中操作");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "该设备未配对，无法操作！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 配对
     */
    private void doPair() {
        // Acts only when the device is not bonded. It starts pairing, then opens an RFCOMM socket
        // to the device on a background HandlerThread.
        Log.e("BleHelper", "开始配对");
        BluetoothDevice remoteDevice = mTouchObject.bluetoothDevice;

        if (mTouchObject.bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED) {

            try {
                // Both calls sit in one try, so any exception is printed and the socket step below
                // still runs.
                BluetoothUtil.pair(mTouchObject.bluetoothDevice.getAddress(), "1234");
                BluetoothUtil.cancelPairingUserInput(BluetoothDevice.class, mTouchObject.bluetoothDevice);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The HandlerThread is started once and reused through mOthHandler on later pair
            // requests.
            if (mOthHandler == null) {
                HandlerThread handlerThread = new HandlerThread("other_thread");
                handlerThread.start();
                mOthHandler = new Handler(handlerThread.getLooper());
            }
            // connect to pair device in HandlerThread
            mOthHandler.post(new Runnable() {
                @Override
                public void run() {
                    // BluetoothSocket.connect blocks until it connects or fails, so it runs on the
                    // worker thread. A null socket from initSocket ends the attempt silently, and
                    // the device adapter is refreshed only after a connect that does not throw.
                    initSocket();
                    if (socket == null) {
                        return;
                    }
                    try {
                        socket.connect();
                        BluetoothUtil.getInstance().updateDeviceAdapter();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            Toast.makeText(this, "该设备已配对，无需重复操作！", Toast.LENGTH_LONG).show();
        }
    }
    private BluetoothSocket socket;
    private Handler mOthHandler;

    /**
     * Calls the hidden createRfcommSocket(int) by reflection with channel 1. Any exception leaves
     * temp null, so socket becomes null, which is what doPair's worker checks. Each call replaces
     * the previous socket reference.
     */
    private void initSocket() {
        BluetoothSocket temp = null;
        try {
            temp = (BluetoothSocket) mTouchObject.bluetoothDevice.getClass()
                    .getMethod("createRfcommSocket", new Class[]{int.class}).invoke(mTouchObject.bluetoothDevice, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        socket = temp;
    }
    /**
     * Replaced each time a search or connect starts. The search callbacks, timeout and connect
     * paths dismiss whichever dialog is current.
     */
    LoadingDialog mLoadingDialog;
    /**
     * 被点击设备触摸对象
     */
    private TouchObject mTouchObject;
    /**
     * Fetched lazily in operate the first time it runs.
     */
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothApplication mApplication;
    /**
     * bluetoothType must be non-null, because equals is called on it to choose the mode.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deriverlist);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDeviceListView = (ListView) findViewById(R.id.deviceListView);

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("蓝牙设备列表");
        bluetoothType = getIntent().getStringExtra("bluetooth");
        mSearchDeviceBtn = (Button) findViewById(R.id.searchDeviceBtn);
        if (bluetoothType.equals("2.0")) {
            // Classic mode: the touched-device holder comes from the application, the list shows
            // BluetoothUtil's adapter, and the search button listener starts a first search at
            // once. The pair receiver is registered for the same four actions as in unPair.
            mTouchObject = MainApplicaton.getInstance().getmTouchObject();
            mDeviceListView.setAdapter(BluetoothUtil.getInstance(this).getDeviceListAdapter());
            SearchDeviceBtnClickListener listener = new SearchDeviceBtnClickListener(this);
            mSearchDeviceBtn.setOnClickListener(listener);
            mDeviceListView.setOnCreateContextMenuListener(new DeviceListCCMenuListener(mDeviceListView));
            listener.operate();
            if (mPairStateChangeReceiver == null) {
                mPairStateChangeReceiver = new PairStateChangeReceiver(this);
            }
            // 注册配对广播接收器
            IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
            filter.addAction(BluetoothDevice.ACTION_FOUND);// 发现设备
            filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);// 设备扫描模式改变
            filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);// 本地蓝牙状态改变
            this.registerReceiver(mPairStateChangeReceiver, filter);
        } else {

            // BLE mode: the adapter is built over arrayListCurrent itself, so adding to that list
            // and calling notifyDataSetChanged updates the rows. operate starts a scan at once,
            // and the button reruns it.
            sbglDataAdapter = new JZMeterAdapter(getIntent().getStringExtra("tag"), arrayListCurrent, DriverListActivity1.this);

            mDeviceListView.setAdapter(sbglDataAdapter);

            operate();


            mSearchDeviceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operate();
                }
            });

            this.mDeviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mLoadingDialog = new LoadingDialog(DriverListActivity1.this,
                            R.style.basic_dialog,"连接中...");

                    mLoadingDialog.setCancelable(true);
                    mLoadingDialog.show();
                    // Reads the address from the row at the tapped position, which follows the
                    // current RSSI order. It cancels the previous timeout (harmless if that task
                    // already ended), resets index and schedules a fresh task with no delay and a
                    // 1000 ms period before requesting the connection.
                    deviceAddress = arrayListCurrent.get(position).getMeter();
                    task.cancel();
                    index = 1;
                    task = new ConnectTimeoutTask();
                    timer.schedule(task, 0, 1000);
                    MainApplicaton.mBle.requestConnect(deviceAddress, connectionCallback, true,
                            "SBCZActivity");
                }
            });
        }

    }

    ListView mDeviceListView;
    Button mSearchDeviceBtn;
    /**
     * If Bluetooth is off, it offers to enable it and does not search. If it is on, it shows a
     * cancelable "searching" dialog and starts a BLE scan.
     */
    public void operate() {
        if (mBluetoothAdapter == null) {
            mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (!mBluetoothAdapter.isEnabled()) {// 如果蓝牙未打开
            // The dialog is built once and reused; only its message is set on each call.
            // Confirming launches ACTION_REQUEST_ENABLE with REQUEST_ENABLE.
            if (mAlertDialog == null) {
                mAlertDialog = new AlertDialog.Builder(this).setTitle("打开蓝牙")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableBtIntent, REQUEST_ENABLE);
                            }
                        }).setNeutralButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mAlertDialog.dismiss();
                            }
                        }).create();
            }
            mAlertDialog.setMessage("蓝牙未打开，是否打开？");
            mAlertDialog.show();
        } else {// 如果蓝牙已打开，开始搜索设备
            mLoadingDialog = new LoadingDialog(DriverListActivity1.this,
                    R.style.basic_dialog,"搜索中...");

            mLoadingDialog.setCancelable(true);
            mLoadingDialog.show();

            searchDevice();
            Log.i("蓝牙已打开", "开始搜索设备");
        }
    }
    private AlertDialog mAlertDialog;
    /**
     * 搜索设备
     */
    private void searchDevice() {
        // Builds one BLE scan of 5000 ms through the shared client. Results go to mSearchResponse,
        // whose stop and cancel callbacks dismiss the searching dialog.
        SearchRequest request = new SearchRequest.Builder().searchBluetoothLeDevice(5000, 1).build();
        ClientManager.getClient().search(request, mSearchResponse);
    }

    /**
     * 搜索按钮点击后text变为<code>重新搜索</code>
     */
    public void changeSearchBtnText() {
        mSearchDeviceBtn.setText("重新搜索");
    }

    /**
     * Taken from the intent in onCreate, then forwarded to JZQSetingActivity after a BLE connect.
     */
    String bluetoothType;
    /**
     * Backing list of the BLE adapter. operate does not clear it, so rows from earlier scans stay,
     * and the duplicate check keeps them from being added twice.
     */
    private List<MeterVoBL> arrayListCurrent = new ArrayList<>();
    private final SearchResponse mSearchResponse = new SearchResponse() {
        @Override
        public void onSearchStarted() {
            BluetoothLog.w("MainActivity.onSearchStarted");
        }

        @Override
        public void onDeviceFounded(SearchResult device) {
            // Appending "" turns a null name into "null", so trim and indexOf do not fail. Such
            // devices lack "JX" and are skipped. The match is a case-sensitive substring anywhere
            // in the name.
            String name = device.getName() + "";
            Log.e("BleHelper", "bluetoothType:" + bluetoothType+",搜到蓝牙设备："+name);
            if (name.trim().indexOf("JX") > -1) {

                // A device counts as already listed only when both name and address match a row.
                // The loop keeps going after a match.
                if (arrayListCurrent.size() > 0) {
                    boolean contain = false;
                    for (MeterVoBL bean : arrayListCurrent) {
                        if (bean.getName() != null && bean.getName().equals(device.getName()) && bean.getMeter().equals(device.getAddress())) {
                            contain = true;

                        }
                    }
                    if (!contain) {
                        MeterVoBL bean = new MeterVoBL();
                        bean.setName(device.getName());
                        bean.setMeter(device.getAddress());
                        bean.setRssi(device.rssi);
                        arrayListCurrent.add(bean);
                        Log.e("BleHelper", "搜索到的设备" + arrayListCurrent.size() + "" + device.rssi);
                        // Re-sorts the whole list by RSSI, strongest first, after each addition.
                        // For example, -45 sorts before -80 because -45 > -80 returns -1.
                        // Positions therefore shift as devices arrive.
                        Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {
                            @Override
                            public int compare(MeterVoBL meterVoBL, MeterVoBL t1) {
                                if (meterVoBL.getRssi() < t1.getRssi()) {
                                    return 1;
                                } else if (meterVoBL.getRssi() > t1.getRssi()) {
                                    return -1;
                                } else {
                                    return 0;
                                }

                            }
                        });

                        sbglDataAdapter.notifyDataSetChanged();

                    }
                } else {
                    // The first device found needs no duplicate check, so it is added, sorted and
                    // shown directly.
                    MeterVoBL bean = new MeterVoBL();
                    bean.setName(device.getName());
                    bean.setMeter(device.getAddress());
                    bean.setRssi(device.rssi);

                    arrayListCurrent.add(bean);

                    Log.e("BleHelper", "搜索到的设备" + arrayListCurrent.size() + "" + device.rssi);
                    Collections.sort(arrayListCurrent, new Comparator<MeterVoBL>() {
                        @Override
                        public int compare(MeterVoBL meterVoBL, MeterVoBL t1) {
                            if (meterVoBL.getRssi() < t1.getRssi()) {
                                return 1;
                            } else if (meterVoBL.getRssi() > t1.getRssi()) {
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
            // Fires when the scan ends on its own and closes the searching dialog, if any.
            BluetoothLog.w("MainActivity.onSearchStopped");
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onSearchCanceled() {
            // Same cleanup when the scan is cancelled instead of running to its end.
            BluetoothLog.w("MainActivity.onSearchCanceled");
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    };
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.cancel();
        if (progressDialog != null && progressDialog.isShowing())
            progressDialog.dismiss();

    }

}
