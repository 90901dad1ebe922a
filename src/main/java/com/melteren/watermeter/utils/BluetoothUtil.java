/*
 * Runs a BLE water-meter session for one activity. It switches the adapter on if needed, asks for
 * location permission, scans for devices whose names start with "JX", binds BluetoothLeService to
 * connect, and then reads the meter in two request steps. Progress comes back through
 * GattUpdateReceiver broadcasts and Handler messages, and each stage reports to whichever callback
 * interfaces the caller supplied. The static connectState and MyApp's static device fields hold
 * the shared link state, so every instance sees the same state. Static helpers rebuild split
 * notification chunks, check the frame checksum, decode BCD fields into a ReadBlueResult and
 * upload each command result to the server.
 */
package com.melteren.watermeter.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.boot.bean.FailSubmitBean;
import com.melteren.watermeter.device.BlueBoothDataProxy;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.DeviceResultCmd;
import com.melteren.watermeter.device.cmd.ReadMeterDataCmd;
import com.melteren.watermeter.device.cmd.ReadMeterNumberCmd;
import com.melteren.watermeter.device.service.BluetoothLeService;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the activity's permission and GPS result callback, so permission outcomes flow back into
 * RequestPermissionSuccess, RequestPermissionFail and RequestGPSResult.
 */
@SuppressLint("NewApi")
public class BluetoothUtil implements BaseActivity.RequestPermissionCallBack, BaseActivity.RequestGPSResultCallBack, Serializable {
    /**
     * DISCONNECTED and CONNECTED have the same values, 0 and 2, as
     * BluetoothProfile.STATE_DISCONNECTED and STATE_CONNECTED, so the value returned by
     * getConnectState can be compared with CONNECTED directly.
     */
    public static final int DISCONNECTED = 0; //断开连接
     public static final int CONNECTED = 2; //连接
     private static final int CONNECTING = 6; //正在连接
     private static final int SCANNING = 4; //正在扫描
    private static final int SCAN_END = 5; //扫描结束
    private static final int SCAN_PREPARE = 3; //未打开蓝牙
    /**
     * From here on the constants are Handler message codes, not connection states; the
     * constructor's handler switches on them.
     */
    private static final int CONNECT_SUCCESS = 10; //连接成功判断
    private static final int SCAN_TIME_OUT = 11; //扫描超时
    private static final int READ_METER_NO = 12; //读取表号
    private static final int READ_METER_NO_TIMEOUT = 13; //读取表号超时
    private static final int READ_METER_DATA_TIMEOUT = 14; //读取表数据超时
    private static final int RECEIVER_NOT_EXPORTED_FLAG = 0x4; //Context.RECEIVER_NOT_EXPORTED (API 33)

    /**
     * Static, so all BluetoothUtil instances share it; volatile, so a write made on the scan
     * callback's thread is seen by reads on the main thread.
     */
    public static volatile int connectState = DISCONNECTED;
    private static final int DEFAULT_SCAN_TIME = 30000;//默认请求扫描时间
     /**
      * Milliseconds before SCAN_TIME_OUT stops a scan. scan(...) and startScanLeDevice(int)
      * overwrite it, so later calls that give no time reuse the last value.
      */
     public  int scanTimeOut = DEFAULT_SCAN_TIME;//默认请求扫描时间
    private final String TAG = "BluetoothUtil: ";
    private ScanCallBack scanCallBack;//扫描回调监听
     private ConnectCallBack connectCallBack;//连接回调监听
    private boolean isScanning;//正在扫描标记
    private boolean keeConnect;//保持连接
    private GattUpdateReceiver mGattUpdateReceiver;//广播接收者
    private BluetoothAdapter mBluetoothAdapter;//蓝牙适配器
    private ReadMeterNumberCmd readMeterNoBean;//读表号指令
    private ReadMeterDataCmd readMeterDataBean;//读表数据指令
    /**
     * The receiver checks isReadMeterNo before isReadData, so the meter-number read wins if both
     * flags are set.
     */
    private boolean isReadMeterNo;//正在读取表号
    private boolean isReadData;//正在读表数据
    /**
     * Created without a Looper argument, so it is bound to the Looper of the thread that calls the
     * constructor.
     */
    private Handler mHandler;//主线程handler
    private BaseActivity mContext;
    /**
     * Number of bytes already written into the current response buffer. filterReceiveData returns
     * the new count, and a read is complete when it reaches READ_METER_NO_LEN or
     * READ_METER_DATA_LEN.
     */
    private int dataIndex;//拆包数据下标，第一次接收数据为0
    /**
     * Public and not final. The receiver compares dataIndex with these lengths, so changing them
     * changes how many bytes it waits for before parsing.
     */
    public static int READ_METER_NO_LEN = 16;//表号拆包长度(byte)
    public static int READ_METER_DATA_LEN = 59;//水表数据拆包长度(byte)
    /**
     * Hex form of the meter number built by parserMeterNo. It is uploaded with the data read's
     * report and placed into ReadBlueResult.
     */
    private StringBuffer meterNumberStringBuffer;//拼接之后的表号
    /**
     * Name recorded for the pending connection. On ACTION_GATT_CONNECTED it is copied into
     * MyApp.DEVICE_NAME, which later connect calls compare against.
     */
    private String currentConnectMeterNum;//要连接的表号
    public  String READ_METER_NUMBER_FAIL = "read_meter_number_fail";//读取表号失败
    public  String READ_METER_DATA_FAIL = "read_meter_data_fail";//读取表数据失败
    /**
     * Set before registering and cleared after unregistering. Most entry points check it before
     * calling registerReceiverService.
     */
    private boolean isRegister;//是否注册标记
    private ReadDataCallBack readDataCallBack;
    /**
     * When non-null, every data notification goes to it as raw bytes, and the built-in read
     * sequence parses nothing.
     */
    private MyReceiverDataCallBack myReceiverDataCallBack;
    /**
     * When set, a granted permission is reported to it instead of starting a scan.
     */
    private MacConnectPreparedCllBack macConnectPreparedCllBack;
    private boolean flag;

    /**
     * Takes the adapter from MyApp once. The handler below ignores every message once the activity
     * is finishing, so timeouts that fire after the screen closes do nothing.
     */
    public BluetoothUtil(BaseActivity mActivity) {
        app = MyApp.getAppInstance();
        mContext = mActivity;
        mBluetoothAdapter = app.getBluetoothAdapter();
        this.mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (!mActivity.isFinishing()) {
                    switch (msg.what) {
                        case SCAN_TIME_OUT:
                            // Acts only while still scanning. stopScanLeDevice removes this
                            // message, so a normal stop never reaches here, and a scan that found
                            // nothing ends as DISCONNECTED with scanFail.
                            if (isScanning) {
                                mBluetoothAdapter.stopLeScan(mLeScanCallback);
                                isScanning = false;
                                connectState = DISCONNECTED;
                                if (scanCallBack != null)
                                    scanCallBack.scanFail(mActivity.getString(R.string.notScanDevice));
                            }
                            break;
                        // Posted by hasConnectedReadDate 3000 ms after an existing link is reused,
                        // so the caller still receives connectSuccess asynchronously.
                        case CONNECT_SUCCESS:
                            if (connectCallBack != null)
                                connectCallBack.connectSuccess();
                            break;

                        // First step of readData. A fresh ReadMeterDataCmd is made here so that
                        // sendReadMeterDataCmd has a command to fill once the meter number
                        // arrives.
                        case READ_METER_NO://读取表号
                            readMeterDataBean = new ReadMeterDataCmd();
                            sendReadMeterNoCmd();
                            break;

                        case READ_METER_NO_TIMEOUT://读取表号超时

                            // Fires READ_TIMEOUT after the meter-number command unless the
                            // receiver removed it after collecting all bytes. Failure and upload
                            // happen only when a ReadDataCallBack exists. The empty meter number
                            // makes submitDeviceCmd leave meterNo out.
                            if (readDataCallBack != null) {
                                readDataCallBack.readDataFail(READ_METER_NUMBER_FAIL);
                                submitDeviceCmd(9011, mActivity.getString(R.string.readMeterNoNotResponse), "");
                            }
                            break;
                        case READ_METER_DATA_TIMEOUT://读取水表数据超时

                            if (readDataCallBack != null) {
                                readDataCallBack.readDataFail(READ_METER_DATA_FAIL);
                                // Uses the meter number parsed in the first step, or an empty
                                // string if none was parsed.
                                String meterNo = meterNumberStringBuffer != null ? meterNumberStringBuffer.toString() : "";
                                submitDeviceCmd(9011, mActivity.getString(R.string.readMeterDataCmdNoResponse), meterNo);
                            }
                            break;
                        default:
                            break;
                    }
                }
                // Returning false lets Handler fall through to its own handleMessage, which is not
                // overridden here, so nothing more happens.
                return false;
            }
        });
    }

    /**
     * The only permission requested before scanning or before handing a MAC connect back to its
     * caller.
     */
    private String permission = Manifest.permission.ACCESS_COARSE_LOCATION;
    private final MyApp app;

    public BluetoothUtil(BaseActivity context, boolean keeConnect) {
        // keeConnect is only stored; the rest of setup comes from the one-argument constructor.
        this(context);
        this.keeConnect = keeConnect;
    }

    /**
     * 注册广播并设置回调
     *
     * @param myReceiverDataCallBack
     */
    public void registerAndSetDataCallBack(MyReceiverDataCallBack myReceiverDataCallBack) {
        // Routes all later data notifications to the given callback instead of to the built-in
        // meter read.
        registerReceiverService();
        this.myReceiverDataCallBack = myReceiverDataCallBack;
    }

    /**
     * 扫描蓝牙
     *
     * @param scanCallBack
     * @param scanTimeOut  扫描时间
     */
    public void scan(ScanCallBack scanCallBack, int scanTimeOut) {
        // If Bluetooth is off, this registers the receiver and enables the adapter; the STATE_ON
        // broadcast then asks for permission, and a grant starts the scan through
        // RequestPermissionSuccess. If Bluetooth is on, permission is asked at once. Nothing
        // happens when checkBluetooth() is false.
        this.scanTimeOut = scanTimeOut;
        this.scanCallBack = scanCallBack;
        if (MyApp.getAppInstance().checkBluetooth()) {
            if (!mBluetoothAdapter.isEnabled()) {
                connectState = SCAN_PREPARE;
                registerReceiverService();
                mBluetoothAdapter.enable();
            } else {
                mContext.requestPermission(mContext.getString(R.string.requestLocationPermission), this, permission);
            }
        }
    }

    /**
     * 使用当前的扫描时间
     *
     * @param back ScanCallBack
     */
    public void scan(ScanCallBack back) {
        // Reuses the last scan time, which is 30000 ms unless changed.
        scan(back, scanTimeOut);
    }

    public synchronized boolean scanAndConnect(String meterNumber, ScanCallBack scanCallBack, ConnectCallBack connectCallBack) {//扫描并且连接
        // Drops any MAC-connect callback so that a granted permission starts a scan. Passing null
        // below also clears myReceiverDataCallBack.
        if (macConnectPreparedCllBack != null)
            macConnectPreparedCllBack = null;
        return scanAndConnect(meterNumber, scanCallBack, connectCallBack, null);
    }

    public synchronized boolean scanAndConnect(String meterNumber, ScanCallBack scanCallBack, ConnectCallBack connectCallBack, MyReceiverDataCallBack myReceiverDataCallBack) {//扫描并且连接
        // Assigned before the Bluetooth check, so even a false return replaces the data callback.
        this.myReceiverDataCallBack = myReceiverDataCallBack;
        if (MyApp.getAppInstance().checkBluetooth()) {
            // Returns true when a scan or the reuse of the current link was started. Returns false
            // when Bluetooth is unavailable or an old session had to be torn down first. Example:
            // connected to meter A and asked for meter B, it disconnects and returns false, so the
            // caller has to retry.
            if (connectState == DISCONNECTED) {
                this.scanCallBack = scanCallBack;
                this.connectCallBack = connectCallBack;
                addReceiverAndRequestPermission(meterNumber);
                return true;
            } else {
                if (connectState == CONNECTED) {
                    // The requested name matches the connected meter. The system's GATT state for
                    // MyApp.connectedDevice decides whether the link is reused or rebuilt.
                    if (MyApp.DEVICE_NAME.equals(meterNumber)) {
                        if (getConnectState() == CONNECTED) {
                            hasConnectedReadDate(connectCallBack);
                            return true;
                        }
                        // The state here says connected but the system does not, so the state is
                        // reset and a new scan is started.
                        connectState = DISCONNECTED;
                        this.scanCallBack = scanCallBack;
                        this.connectCallBack = connectCallBack;
                        addReceiverAndRequestPermission(meterNumber);
                        return true;
                    }
                    MyApp.mBluetoothLeService.disconnect();

                } else {
                    // Any other state, such as scanning or connecting, is reset to DISCONNECTED
                    // and false is returned. A repeat call then takes the first branch.
                    changeCurrentState();
                }
            }
        }
        return false;
    }

    private void changeCurrentState() {
        // Cancels whatever is in progress: a pending GATT connect is disconnected and a running
        // scan is stopped. Every branch ends with connectState at DISCONNECTED.
        if (connectState == CONNECTING) {//之前设备还在连接
            if (MyApp.mBluetoothGatt != null)
                MyApp.mBluetoothGatt.disconnect();
            connectState = DISCONNECTED;
        } else if (isScanning) {//之前设备还在扫描
            stopScanLeDevice();
            // stopScanLeDevice leaves SCAN_END. Setting DISCONNECTED afterwards lets the next
            // connect attempt take its fresh-start branch.
            connectState = DISCONNECTED;
        } else
            connectState = DISCONNECTED;
    }

    private void hasConnectedReadDate(ConnectCallBack back) {
        // Reuses a live link. It re-registers only if needed and posts CONNECT_SUCCESS after 3000
        // ms; with a null callback nothing is reported.
        if (!isRegister) {
            registerReceiverService();
        }
        if (back != null) {
            connectCallBack = back;
            mHandler.sendEmptyMessageDelayed(CONNECT_SUCCESS, 3000);
        }
    }

    private void addReceiverAndRequestPermission(String meterNumber) {
        if (!isRegister) {
            registerReceiverService();
        }
        // If the adapter is off, enabling it leads to the STATE_ON broadcast, which asks for
        // permission; otherwise permission is asked here. Either way the grant ends up in
        // RequestPermissionSuccess.
        if (!mBluetoothAdapter.isEnabled()) {
            mBluetoothAdapter.enable();
        } else {
            mContext.requestPermission(mContext.getString(R.string.requestLocationPermission), this, permission);
        }
        this.currentConnectMeterNum = meterNumber;
    }
    public synchronized boolean connectByMAC(String macdress, MacConnectPreparedCllBack macConnectPreparedCllBack, ConnectCallBack connectCallBack) {
        // Works like scanAndConnect but keeps macConnectPreparedCllBack, so after permission is
        // granted the caller is told and connects itself, and no scan starts. The address is
        // stored as currentConnectMeterNum, so it becomes MyApp.DEVICE_NAME on connect, and the
        // equals check against macdress relies on that.
        this.connectCallBack = connectCallBack;
        if (MyApp.getAppInstance().checkBluetooth()) {
            if (connectState == DISCONNECTED) {
                this.macConnectPreparedCllBack = macConnectPreparedCllBack;
                addReceiverAndRequestPermission(macdress);
                return true;
            } else {
                if (connectState == CONNECTED) {
                    if (MyApp.DEVICE_NAME.equals(macdress)) {
                        if (getConnectState() == CONNECTED) {
                            hasConnectedReadDate(connectCallBack);
                            return true;
                        }
                        connectState = DISCONNECTED;
                        // Re-reads the adapter from MyApp before the connection is rebuilt.
                        mBluetoothAdapter = app.getBluetoothAdapter();
                        this.connectCallBack = connectCallBack;
                        this.macConnectPreparedCllBack = macConnectPreparedCllBack;
                        addReceiverAndRequestPermission(macdress);
                        return true;
                    }
                    MyApp.mBluetoothLeService.disconnect();

                } else {
                    changeCurrentState();
                }
            }
        }
        return false;
    }

    /**
     * 获取到自定义的蓝牙名称后，直接通过mac地址连接蓝牙设备
     * @param connectBlueName
     * @param macAddress
     * @param connectCallBack
     * @param myReceiverDataCallBack
     * @return
     */
    public synchronized boolean directConnectionByMac(String connectBlueName, String macAddress, ConnectCallBack connectCallBack, MyReceiverDataCallBack myReceiverDataCallBack) {
        // Skips both scanning and the permission request: when disconnected it binds and connects
        // to macAddress directly. currentConnectMeterNum is not changed here, so the name stored
        // on connect is whatever an earlier call left.
        L.d("directConnectionByMac,connectBlueName===" + connectBlueName + ",macAddress====" + macAddress);
        this.connectCallBack = connectCallBack;
        this.myReceiverDataCallBack = myReceiverDataCallBack;
        // Assigned before any state check, so even a false return leaves this address as the one
        // the next bind connects to.
        MyApp.DEVICE_ADDRESS = macAddress;
        // If a scan was running, this leaves connectState at SCAN_END. The call then falls through
        // to changeCurrentState and returns false, and a repeat call connects.
        stopScanLeDevice();
        if (MyApp.getAppInstance().checkBluetooth()) {
            if (connectState == DISCONNECTED) {
                if (!isRegister) {
                    registerReceiverService();
                }
                connectRelationMacDevice(macAddress,connectCallBack);
                return true;
            } else {
                if (connectState == CONNECTED) {
                    if (MyApp.DEVICE_NAME.equals(connectBlueName)) {//名称一致
                        if (getConnectState() == CONNECTED) {
                            if (!isRegister) {
                                registerReceiverService();
                            }
                            // On this path the callback is called directly with no null check, so
                            // connectCallBack must not be null.
                            connectCallBack.connectSuccess();
                            return true;
                        }
                        // A link that the system no longer reports, or one to a different name, is
                        // dropped and false is returned so the caller can retry.
                        MyApp.mBluetoothLeService.disconnect();
                    } else {
                        MyApp.mBluetoothLeService.disconnect();
                    }

                } else {
                    changeCurrentState();
                }
            }
        }
        return false;
    }

    public void clearMacConnectPreparedCllBack() {
        this.macConnectPreparedCllBack = null;
    }

    @Override
    public void RequestPermissionSuccess() {
        if (macConnectPreparedCllBack != null)
            macConnectPreparedCllBack.requestPermissionSuccess();
        else
            startScanLeDevice();
    }

    @Override
    public void RequestPermissionFail(int requestCode, List<String> deniedPermissions) {
        // Shows a toast and informs both the scan callback and the MAC callback if they are set.
        // connectState is left unchanged.
        ToastUtil.showShortToast(mContext.getString(R.string.permissionFailNotScanBle));
        if (scanCallBack != null)
            scanCallBack.scanFail(mContext.getString(R.string.permissionFailNotScanBle));
        if (macConnectPreparedCllBack != null)
            macConnectPreparedCllBack.requestPermissionFail();
    }

    @Override
    public void RequestGPSResult(int requestCode, int resultCode, Intent data) {
        // Handles the return from openGPS; the request code must match the 1000 used there. If
        // either location provider is now on, scanning starts; otherwise scanFail is reported.
        if (requestCode == 1000) {//这个requestCode是自定义的开GPS的返回码
            if (isOPen()) {//判断GPS是否打开
                connectState = SCAN_PREPARE;
                ToastUtil.showShortToast(mContext.getString(R.string.startScan));
                startScanLeDevice();
            } else {
                if (scanCallBack != null)
                    scanCallBack.scanFail(mContext.getString(R.string.pleaseOpenGPSThenAddDevice));
            }
        }
    }


    public boolean isOPen() {//判断GPS是否打开
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        // Network location alone is enough to return true.
        if (gps || network) {//有一个打开就算打开了
            return true;
        }

        return false;
    }

    public void openGPS() {
        // The activity's gpsCallBack is set before launching the settings screen, so the later
        // result is delivered to this instance.
        mContext.gpsCallBack = this;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        mContext.startActivityForResult(intent, 1000);//1000是自定义的开GPS的请求码，返回后在RequestGPSResult中处理
    }

    /**
     * 开始扫描搜索蓝牙设备
     */
    public void startScanLeDevice(int scanTimeOut) {//开始扫描时间
        // The time is stored even when a scan is already running, but that scan keeps the timeout
        // it was started with.
        this.scanTimeOut = scanTimeOut;
        if (isScanning)
            return;
        // The timeout is posted before the scan starts. stopScanLeDevice removes it, so a scan
        // that ends early never triggers scanFail.
        mHandler.sendEmptyMessageDelayed(SCAN_TIME_OUT, scanTimeOut);
        mBluetoothAdapter.startLeScan(mLeScanCallback);
        connectState = SCANNING;
        isScanning = true;
    }


    /**
     * 开始扫描搜索蓝牙设备
     */
    public void startScanLeDevice() {//开始扫描时间
        startScanLeDevice(scanTimeOut);
    }

    /**
     * 扫描设备回调函数，只回调名称以JX开头的设备
     */
    private final BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
            // Results that arrive after the scan stopped, or while the activity is finishing, stop
            // scanning instead of being reported. Matches are moved to the UI thread with
            // runOnUiThread before scanSuccess, and devices with no name are skipped.
            if (isScanning && !mContext.isFinishing()) {
                if (scanCallBack != null && device != null) {
                    final String name = device.getName();//获取设备的名称
                    if (!TextUtils.isEmpty(name)) {
                        if (name.startsWith("JX")) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    scanCallBack.scanSuccess(device, rssi, scanRecord);
                                }
                            });
                        }
                    }
                }
            } else {
                stopScanLeDevice();
            }
        }
    };

    /**
     * 停止扫描
     */
    public void stopScanLeDevice() {
        // Acts only while scanning. The state becomes SCAN_END, not DISCONNECTED, so connect entry
        // points that require DISCONNECTED first reset it through changeCurrentState.
        if (mBluetoothAdapter != null && isScanning) {
            mBluetoothAdapter.stopLeScan(mLeScanCallback);//停止扫描
            mHandler.removeMessages(SCAN_TIME_OUT);
            connectState = SCAN_END;
            isScanning = false;
        }
    }

    /**
     * 连接蓝牙
     *
     * @param connectCallBack
     */
    synchronized public void connectRelationMacDevice(ConnectCallBack connectCallBack) {
        // Connects to whatever MyApp.DEVICE_ADDRESS already holds, such as the address set by
        // directConnectionByMac or by an earlier call.
        this.connectCallBack = connectCallBack;
        stopScanLeDevice();
        BindServiceConnect();
    }

    synchronized public void connectRelationMacDevice(String meterNum, String deviceId, ConnectCallBack connectCallBack) {//deviceId为设备的mac地址
        // Records both the name that goes into MyApp.DEVICE_NAME on connect and the MAC to connect
        // to, before binding.
        this.connectCallBack = connectCallBack;
        currentConnectMeterNum = meterNum;
        MyApp.DEVICE_ADDRESS = deviceId;
        stopScanLeDevice();
        BindServiceConnect();
    }

    synchronized public void connectRelationMacDevice(String mac, ConnectCallBack connectCallBack) {
        this.connectCallBack = connectCallBack;
        MyApp.DEVICE_ADDRESS = mac;
        stopScanLeDevice();
        BindServiceConnect();
    }

    private void BindServiceConnect() {
        // The first call binds the service, and the connect happens in onServiceConnected. Later
        // calls reuse MyApp.mBluetoothLeService and connect at once. If the service is missing or
        // initialize fails, connectState becomes DISCONNECTED and no callback is told.
        if (!isRegister) {
            registerReceiverService();
        }
        Intent gattServiceIntent = new Intent(mContext, BluetoothLeService.class);
        if (!mIsBound) {//第一次连接
            // bindService's return value becomes mIsBound, so a failed bind leaves it false and
            // the next call tries to bind again.
            mIsBound = mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);//绑定service，连接成功后在回调中连接设备
        } else {//二次连接
            if (MyApp.mBluetoothLeService != null && MyApp.mBluetoothLeService.initialize()) {
                if (MyApp.mBluetoothLeService.initialize()) {
                    if (MyApp.mBluetoothLeService.connect(MyApp.DEVICE_ADDRESS)) {
                        connectState = CONNECTING;
                    } else {
                        if (connectCallBack != null)
                            connectCallBack.connectFail();
                    }
                }
            } else
                connectState = DISCONNECTED;
        }
    }

    public void readData(ReadDataCallBack readDataCallBack) {
        // Starts the two-step read 2000 ms later through READ_METER_NO. The built-in parsing only
        // runs when myReceiverDataCallBack is null.
        this.readDataCallBack = readDataCallBack;
        mHandler.sendEmptyMessageDelayed(READ_METER_NO, 2000);
    }

    private void registerReceiverService() {
        // The same receiver object is reused across calls. From API 33 the not-exported flag is
        // passed, so other apps cannot send to it, while system broadcasts such as
        // ACTION_STATE_CHANGED still arrive.
        isRegister = true;
        if (mGattUpdateReceiver == null)
            mGattUpdateReceiver = new GattUpdateReceiver();
        if (Build.VERSION.SDK_INT >= 33) {
            mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), RECEIVER_NOT_EXPORTED_FLAG);//注册广播接收者保证通信
        } else {
            mContext.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());//注册广播接收者保证通信
        }
    }

    public void unRegisterReceiver() {
        // An exception from unregistering, such as for a receiver the system no longer knows, is
        // printed and ignored. The flags are reset either way, so a later register starts fresh.
        if (mGattUpdateReceiver != null && isRegister) {
            try {
                mContext.unregisterReceiver(mGattUpdateReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
            isRegister = false;
            mGattUpdateReceiver = null;
        }
    }

    /**
     * 不需要再使用时调用此方法解绑并关闭相关
     */
    public void unRegisterAndClose() {
        // Full teardown: receiver, service binding, GATT close, then the MyApp globals and the
        // shared state. The finally block clears the device name, address, GATT and connected
        // device even if close throws, so getConnectState() afterwards returns DISCONNECTED.
        unRegisterReceiver();
        if (mIsBound) {
            try {
                // Cleared before unbinding, so the object is marked unbound even if unbindService
                // throws.
                mIsBound = false;
                mContext.unbindService(mServiceConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            if (MyApp.mBluetoothLeService != null)
                MyApp.mBluetoothLeService.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MyApp.DEVICE_NAME = "";
            MyApp.DEVICE_ADDRESS = "";
            MyApp.mBluetoothGatt = null;
            MyApp.connectedDevice = null;
        }
        connectState = DISCONNECTED;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        // Only intents carrying one of these exact action strings reach GattUpdateReceiver.
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        intentFilter.addAction("NAME_WATER_METER.ACTION_GATT_CONNECTED");
        intentFilter.addAction("NAME_WATER_METER.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("NAME_WATER_METER.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("NAME_WATER_METER.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    /**
     * 蓝牙广播接收者
     */
    private class GattUpdateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // An intent without EXTRA_STATE yields 0, which is not STATE_ON, so it falls through
            // to the action checks below.
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
            if (state == BluetoothAdapter.STATE_ON) {
                // Bluetooth has just come on after enable(), so this makes the permission request
                // that leads to scanning or to a MAC connect.
                mContext.requestPermission("请求读取位置信息权限", BluetoothUtil.this, permission);
            } else if ("NAME_WATER_METER.ACTION_GATT_CONNECTED".equals(action)) {
                // Stores the pending name as the connected device. CONNECTED is set only after
                // connectSuccess returns, so code inside connectSuccess still sees the previous
                // state.
                if (mBluetoothAdapter == null) {
                    mBluetoothAdapter = app.getBluetoothAdapter();
                }
                mBluetoothAdapter.getRemoteDevice(MyApp.DEVICE_ADDRESS);
                MyApp.DEVICE_NAME = currentConnectMeterNum;
                if (connectCallBack != null)
                    connectCallBack.connectSuccess();
                connectState = CONNECTED;
            } else if ("NAME_WATER_METER.ACTION_GATT_DISCONNECTED".equals(action)) {//连接蓝牙失败
                // Reported as a connect failure both when an attempt fails and when an established
                // link drops later. DEVICE_NAME is cleared so that no name check can reuse the old
                // link.
                if (connectCallBack != null)
                    connectCallBack.connectFail();
                if (MyApp.mBluetoothLeService != null)
                    MyApp.mBluetoothLeService.disconnect();
                MyApp.DEVICE_NAME = "";
                connectState = DISCONNECTED;
            } else if ("NAME_WATER_METER.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {//发现服务
                // Notifications are turned on for the first characteristic of the third discovered
                // service. With two or fewer services, or none in that service, nothing is
                // enabled.
                if (MyApp.mBluetoothLeService != null) {
                    MyApp.gattServices = MyApp.mBluetoothLeService.getSupportedGattServices();
                    if (MyApp.gattServices != null) {
                        int gattSize = MyApp.gattServices.size();
                        if (gattSize > 2) {
                            List<BluetoothGattCharacteristic> gattCharacteristics =
                                    MyApp.gattServices.get(2).getCharacteristics();
                            if (gattCharacteristics.size() > 0) {
                                MyApp.mBluetoothLeService.setCharacteristicNotification(gattCharacteristics.get(0), true);//打开接收数据提示
                            }
                        }
                    }
                }
            } else if ("NAME_WATER_METER.ACTION_DATA_AVAILABLE".equals(action)) {//接收到数据
                // With a MyReceiverDataCallBack set, the raw chunk goes there and nothing below
                // runs. Otherwise the chunk is appended to the buffer of whichever read is in
                // progress, and parsing starts only when that buffer is full. Chunks that arrive
                // when neither read is active are dropped.
                byte[] receiveDatas = intent.getByteArrayExtra("NAME_WATER_METER.EXTRA_DATA");
                if (receiveDatas != null) {
                    if (myReceiverDataCallBack != null)
                        myReceiverDataCallBack.receiverDataSuccess(receiveDatas);
                    else {
                        if (isReadMeterNo) {
                            // Example: a 16-byte reply split into 10 and 6 bytes gives dataIndex
                            // 10 after the first chunk and 16 after the second, which completes
                            // the read.
                            dataIndex = filterReceiveData(receiveDatas, readMeterNoBean.data_back, dataIndex, READ_METER_NO_LEN);
                            if (dataIndex == READ_METER_NO_LEN) {
                                mHandler.removeMessages(READ_METER_NO_TIMEOUT);
                                // Uploads the raw reply as type 9000 before parsing, with no meter
                                // number because it is not known yet.
                                submitDeviceCmd(9000, Arrays.toString(javaHexStr.bytesToHexStrings(readMeterNoBean.data_back)), null);
                                parserMeterNo(readMeterNoBean.data_back);
                            }
                        } else if (isReadData) {
                            dataIndex = filterReceiveData(receiveDatas, readMeterDataBean.data_back, dataIndex, READ_METER_DATA_LEN);
                            if (dataIndex == READ_METER_DATA_LEN) {
                                mHandler.removeMessages(READ_METER_DATA_TIMEOUT);
                                // meterNumberStringBuffer is set by now, because isReadData is
                                // only set after parserMeterNo fills it.
                                submitDeviceCmd(9001, Arrays.toString(javaHexStr.bytesToHexStrings(readMeterDataBean.data_back)), meterNumberStringBuffer.toString());
                                parserMeterData(readMeterDataBean.data_back);
                            }
                        }
                    }
                }
            }
        }
    };

    private void sendReadMeterNoCmd() {
        // The number command is made once and reused. Each send resets dataIndex, so a previous
        // partial reply is discarded, and arms the READ_TIMEOUT guard.
        if (readMeterNoBean == null)
            readMeterNoBean = new ReadMeterNumberCmd();
        BlueBoothDataProxy blueBoothDataProxy = BlueBoothDataProxy.getInstance();
        isReadMeterNo = true;
        dataIndex = 0;
        blueBoothDataProxy.sendData(readMeterNoBean.data);
        mHandler.sendEmptyMessageDelayed(READ_METER_NO_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * Milliseconds each read step may take before its timeout message fires.
     */
    private long READ_TIMEOUT = 3000;

    /**
     * 读取表数据指令
     *
     * @param readResultData 读表号返回的数据
     */
    private void sendReadMeterDataCmd(byte[] readResultData) {
        // readMeterDataBean was created by the READ_METER_NO message, so it exists here. The seven
        // meter-number bytes at positions 2 to 8 of the reply go into positions 5 to 11 of the
        // data command, and then setCs()'s value is written to position 17.
        dataIndex = 0;
        System.arraycopy(readResultData, 2, readMeterDataBean.data, 5, 7);
        readMeterDataBean.data[17] = readMeterDataBean.setCs();
        BlueBoothDataProxy blueBoothDataProxy = BlueBoothDataProxy.getInstance();
        blueBoothDataProxy.sendData(readMeterDataBean.data);
        mHandler.sendEmptyMessageDelayed(READ_METER_DATA_TIMEOUT, READ_TIMEOUT);
    }

    /**
     * 连接BluetoothLeService
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName,
                                       IBinder service) {
            // Receiving the binder also marks the service as bound. CONNECTING is set only when
            // connect() accepts the address, and the final result arrives later as a broadcast.
            mIsBound = true;
            // Stored in the static MyApp field so that later BindServiceConnect calls reuse it. If
            // initialize() fails, neither the state nor any callback changes.
            MyApp.mBluetoothLeService = ((BluetoothLeService.LocalBinder) service).getService();
            if (MyApp.mBluetoothLeService.initialize()) {
                if (MyApp.mBluetoothLeService.connect(MyApp.DEVICE_ADDRESS)) {//连接设备
                    connectState = CONNECTING;
                } else {
                    if (connectCallBack != null)
                        connectCallBack.connectFail();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service connection is lost. With flag false, the shared service
            // reference is dropped and the state reset.
            mIsBound = false;
            if(!flag){
                MyApp.mBluetoothLeService= null;
                connectState=DISCONNECTED;
            }
        }
    };
    /**
     * Set from bindService's return value and from the service callbacks; read by
     * BindServiceConnect and unRegisterAndClose.
     */
    private volatile boolean mIsBound;

    private synchronized void parserMeterNo(byte[] readResultData) {
        // On a valid checksum, positions 2 to 8 are read in reverse as two-digit hex. For example,
        // bytes 01 02 03 04 05 06 07 there give "07060504030201", and the data read follows at
        // once. A bad checksum or any exception ends the read with readDataFail. isReadMeterNo is
        // cleared in every case.
        try {
            isReadMeterNo = false;
            if (checkCSCode(readResultData)) {
                byte[] tempData = new byte[7];
                System.arraycopy(readResultData, 2, tempData, 0, 7);
                meterNumberStringBuffer = new StringBuffer();
                for (int i = tempData.length - 1; i >= 0; i--) {//先将表号取出，转为字符串
                    meterNumberStringBuffer.append(String.format(Locale.getDefault(), "%02x", tempData[i]));
                }
                isReadData = true;
                sendReadMeterDataCmd(readResultData);
            } else {//CS校验失败
                if(readDataCallBack!= null)
                    readDataCallBack.readDataFail(READ_METER_NUMBER_FAIL);
            }
        } catch (Exception e) {
            isReadMeterNo = false;
            if(readDataCallBack!= null)
                readDataCallBack.readDataFail("解析表号出错");
        }
    }

    private synchronized void parserMeterData(byte[] readResultData) {
        // Clears isReadData first so no further chunks are collected. On a checksum or parse
        // failure, dataIndex is reset and readDataFail reports a localized message.
        try {
            isReadData = false;
            if (checkCSCode(readResultData)) {
                ReadBlueResult readBlueResult = parserData(meterNumberStringBuffer.toString(), readResultData);
                if (readDataCallBack != null)
                    readDataCallBack.readDataSuccess(readBlueResult);
            } else {//水表数据CS校验失败
                dataIndex = 0;
                if (readDataCallBack != null)
                    readDataCallBack.readDataFail(mContext.getString(R.string.dataCSFail));
            }
        } catch (Exception e) {
            e.printStackTrace();
            dataIndex = 0;
            if (readDataCallBack != null)
                readDataCallBack.readDataFail(mContext.getString(R.string.readDataException));
        }
    }

    @NonNull
    public static ReadBlueResult parserData(String meterNumber, byte[] readResultData) {
        // Fields are read at fixed offsets. Multi-byte counts are stored low byte first, so their
        // bytes are reversed before hex-formatting, and since each byte holds two BCD digits the
        // hex string reads as the decimal value. Example: bytes 14 to 17 = 34 12 00 00 give
        // "00001234", which parses to 1234 and divided by 100 gives "12.34". A byte that is not
        // valid BCD, such as 0x1A, makes Float.parseFloat throw. The array must reach index 56.
        ReadBlueResult readBlueResult = new ReadBlueResult();
        readBlueResult.setNumber(meterNumber);
        byte[] tiredMeasurement = new byte[]{readResultData[17], readResultData[16], readResultData[15], readResultData[14]};
        String tempstr = parserBCDCode(tiredMeasurement);
        // Locale.CHINA keeps '.' as the decimal separator whatever the device locale is.
        readBlueResult.setTired_measurement(String.format(Locale.CHINA, "%.2f", Float.parseFloat(tempstr) / 100));

        byte[] purchasedQuantity = new byte[]{readResultData[25], readResultData[24], readResultData[23], readResultData[22]};
        String purchasedQuantityString = parserBCDCode(purchasedQuantity);
        readBlueResult.setPurchase_quantity(String.format(Locale.CHINA, "%.2f", Float.parseFloat(purchasedQuantityString) / 100));//购买量

        // User number and system number are taken in stored order, not reversed, and kept as digit
        // strings.
        byte[] userNumberBCD = new byte[]{readResultData[26], readResultData[27], readResultData[28], readResultData[29]};
        String userNumber = parserBCDCode(userNumberBCD);
        readBlueResult.setUsername(userNumber);

        byte[] systemNumberByte = new byte[]{readResultData[30], readResultData[31]};//系统号
        String systemNumber = parserBCDCode(systemNumberByte);
        readBlueResult.setSystemId(systemNumber);

        byte[] hoardingByte = new byte[]{readResultData[35], readResultData[34], readResultData[33], readResultData[32]};
        String hoarding = parserBCDCode(hoardingByte);
        // One decimal place. Example: bytes 32 to 35 = 05 01 00 00 reverse to "00000105", which
        // gives 10.5.
        readBlueResult.setHoarding(String.format(Locale.CHINA, "%.1f", Float.parseFloat(hoarding) / 10));

        byte[] alarm_rate_byte = new byte[]{readResultData[37], readResultData[36]};//报警率
        String alarm_rate = parserBCDCode(alarm_rate_byte);
        readBlueResult.setAlarm_rate(String.format(Locale.CHINA, "%.1f", Float.parseFloat(alarm_rate) / 10));

        byte[] allowable_overdraft_byte = new byte[]{readResultData[39], readResultData[38]};//允许透支量
        String allowable_overdraft = parserBCDCode(allowable_overdraft_byte);
        readBlueResult.setAllowable_overdraft(String.format(Locale.CHINA, "%.1f", Float.parseFloat(allowable_overdraft) / 10));

        byte[] purchase_times_byte = new byte[]{readResultData[41], readResultData[40]};//购买次数
        String purchase_times = parserBCDCode(purchase_times_byte);
        readBlueResult.setPurchase_times(purchase_times);

        byte[] child_table_number_byte = new byte[]{readResultData[42]};//子表表号
        // Single bytes are kept as raw two-digit hex, not converted to a number.
        String child_table_number = String.format("%02x", child_table_number_byte[0]);
        readBlueResult.setChild_table_number(child_table_number);

        byte[] check_mode_byte = new byte[]{readResultData[43]};//校阀方式和结算方式
        String check_mode = String.format("%02x", check_mode_byte[0]);
        readBlueResult.setCheck_mode(check_mode);

        byte[] other_byte = new byte[]{readResultData[44]};//其他
        String other = String.format("%02x", other_byte[0]);
        readBlueResult.setOther(other);

        byte[] cumulative_working_hours_byte = new byte[]{readResultData[47], readResultData[46], readResultData[45]};//累计工作时间
        String cumulative_working_hours = parserBCDCode(cumulative_working_hours_byte);
        readBlueResult.setCumulative_working_hours(cumulative_working_hours);

        // Bytes 54 down to 48 form a 14-digit string that is stored without further formatting.
        byte[] actual_time_byte = new byte[]{readResultData[54], readResultData[53], readResultData[52], readResultData[51], readResultData[50], readResultData[49], readResultData[48]};//实际时间
        String actual_time = parserBCDCode(actual_time_byte);
        readBlueResult.setActual_time(actual_time);

//        bit	里面的符号状态
//        0	购买量
//        1	超额预警量
//        2	封存量
//        3	余额符号
//        4	欠费状态
//        5	电池低压
//        6	阀门状态
//        7	关阀状态
        int valve_status = getStatus(readResultData[55], 6);//阀门状态
        // getStatus counts its index from the most significant bit, so indexes 6 and 5 select the
        // second- and third-lowest bits of byte 55.
        int battery_status = getStatus(readResultData[55], 5);//电池状态
        readBlueResult.setBatteryStatus(battery_status);
        readBlueResult.setValveStatus(valve_status);

        // Index 2 of byte 56 is its bit 5, and index 0 is its most significant bit, which supplies
        // the sign below.
        int magnetic_status = getStatus(readResultData[56], 2);//磁状态
        int residual_sign = getStatus(readResultData[56], 0);//剩余量符号，1为负数
        readBlueResult.setMagneticStatus(magnetic_status);

        // Bytes 18 to 21 reversed, divided by 100. The sign bit only adds a leading minus.
        // Example: bytes 21 to 18 = 00 00 05 00 with the sign set give "-5.00".
        float residual_quantity = Float.parseFloat(parserBCDCode(
                new byte[]{readResultData[21], readResultData[20], readResultData[19], readResultData[18]})) / 100f;
        if (residual_sign == 1)
            readBlueResult.setResidual_quantity(String.format(Locale.CHINA, "-%.2f", residual_quantity));
        else
            readBlueResult.setResidual_quantity(String.format(Locale.CHINA, "%.2f", residual_quantity));

        return readBlueResult;
    }

    @NonNull
    public static String parserBCDCode(byte[] bytes) {
        // Writes each byte as two lowercase hex digits in array order. For BCD bytes this is the
        // decimal digit string: {0x12, 0x34} gives "1234". An empty array gives "".
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            hex.append(String.format("%02x", bytes[i]));
        }
        return hex.toString();
    }


    /**
     * CS校验
     *
     * @param bytes
     * @return
     */
    public static boolean checkCSCode(byte[] bytes) {
        // The last byte must be 0x16, and the second-last must equal the low eight bits of the sum
        // of all earlier bytes. Example: {0x68, 0x01, 0x69, 0x16} sums 0x68 + 0x01 = 0x69, which
        // matches. Arrays of length 2 or less fail.
        int bytesLength = bytes.length;
        if (bytesLength > 2 && bytes[bytesLength - 1] == (byte) 0x16) {
            int temp = 0;
            for (int i = 0; i < bytesLength - 2; i++) {
                temp = temp + toUnsignedInt(bytes[i]);
            }
            byte datasRevice = intToByte1(temp % 256)[0];
            return datasRevice == bytes[bytesLength - 2];
        }
        return false;
    }


    private static int toUnsignedInt(byte a) {
        // Returns the byte's value from 0 to 255, so (byte) 0xFE gives 254. The hex round trip
        // gives the same result as a & 0xFF.
        String hex = Integer.toHexString(a & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        return Integer.parseInt(hex.toUpperCase(), 16);
    }

    private static byte[] intToByte1(int i) {
        // Keeps only the low eight bits: 300 gives 44.
        byte[] targets = new byte[1];
        targets[0] = (byte) (i & 0xff);
        return targets;
    }

    /**
     * @param msgData      原数据
     * @param targetData   最后赋值的目标数据
     * @param startIndex   开始赋值的下标位置
     * @param targetMaxLen 最大赋值的长度
     * @return 返回下标
     */
    public static int filterReceiveData(byte[] msgData, byte[] targetData, int startIndex, int targetMaxLen) {//蓝牙会将一条命令拆分发回来，所以只能自动收集组装数据
        // While startIndex is 0, bytes are scanned for -2 (0xFE) followed directly by 104 (0x68).
        // The -2 is not stored, and 104 becomes targetData[0]. After that, bytes are copied until
        // targetMaxLen and any extra bytes in the chunk are ignored. Example: chunk {0x10, -2,
        // 104, 5, 6} with startIndex 0 and max 16 fills 104, 5, 6 and returns 3. targetData must
        // hold at least targetMaxLen bytes.
        byte tempDataBackAdd0F = 0;
        for (int i = 0; i < msgData.length; i++) {
            byte data = msgData[i];
            if (startIndex != 0) {//已经找到数据头，继续接收
                if (startIndex < targetMaxLen) {
                    targetData[startIndex] = msgData[i];
                    startIndex++;

                } else {//超出范围了
                    break;
                }
            } else {
                // tempDataBackAdd0F is local, so a header pair split across two chunks is not
                // recognised.
                if (data == -2) {
                    tempDataBackAdd0F = -2;
                } else if (tempDataBackAdd0F == -2 && data == 104) {//地址正确
                    targetData[startIndex] = data;
                    startIndex++;
                } else {//错误
                    tempDataBackAdd0F = data;
                }
            }
        }
        return startIndex;
    }

    /**
     * 获取对应状态值
     *
     * @param originalStatus
     * @param index
     * @return 0或1
     */
    public static int getStatus(byte originalStatus, int index) {
        // Adding 0x100 and dropping the leading 1 gives an 8-character binary string with leading
        // zeros, and index 0 is the most significant bit. Example: 0x42 gives "01000010", so
        // indexes 1 and 6 return 1. An index outside 0 to 7 throws inside charAt and returns 1.
        String allStatue = Integer.toBinaryString((0xFF & originalStatus) + 0x100).substring(1);
        char status;
        try {
            status = allStatue.charAt(index);
        } catch (Exception e) {
            return 1;
        }
        if (status == '1') {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * scanFail carries a message for the user. scanSuccess is called on the UI thread for each
     * result whose name starts with "JX".
     */
    public interface ScanCallBack {
        void scanFail(String errorMsg);

        void scanSuccess(BluetoothDevice device, int rssi, byte[] scanRecord);
    }

    /**
     * readDataFail receives READ_METER_NUMBER_FAIL, READ_METER_DATA_FAIL or a localized message
     * text.
     */
    public interface ReadDataCallBack {
        void readDataFail(String errorMsg);

        void readDataSuccess(ReadBlueResult readBlueResult);
    }

    /**
     * Receives each notification chunk exactly as it arrived, not reassembled.
     */
    public interface MyReceiverDataCallBack {
        void receiverDataSuccess(byte[] readBlueResult);
    }

    public interface ConnectCallBack {
        void connectFail();

        void connectSuccess();
    }

    /**
     * Replaces the automatic scan after permission, for callers that connect by MAC themselves.
     */
    public interface MacConnectPreparedCllBack {
        void requestPermissionSuccess();

        void requestPermissionFail();
    }

    //获取连接状态
    public int getConnectState() {
        // Asks the system about MyApp.connectedDevice. After unRegisterAndClose that device is
        // null, so DISCONNECTED is returned.
        return getConnectState(MyApp.connectedDevice);
    }

    public int getConnectState(BluetoothDevice device) {
        // The result is a BluetoothProfile state for the GATT profile, such as STATE_CONNECTING
        // (1) or STATE_CONNECTED (2), and a null device gives 0.
        BluetoothManager mBluetoothManager = (BluetoothManager) MyApp.getAppInstance().getSystemService(
                Context.BLUETOOTH_SERVICE);
        int state = DISCONNECTED;
        if (device != null)
            state = mBluetoothManager.getConnectionState(device, BluetoothProfile.GATT);
        return state;
    }

    public static String showErrorMsg(Context context, int result) {
        String msg;
        // Codes 1 to 13 map to fixed resource strings. Any other code, including 0 or a negative
        // one, gives the errorCode string followed by the number, so 42 gives that string plus
        // "42".
        switch (result) {
            case 1:
                msg = context.getString(R.string.cardPwdError);
                break;

            case 2:
                msg = context.getString(R.string.ToolCardError);
                break;

            case 3:
                msg = context.getString(R.string.setOrDemoError);
                break;

            case 4:
                msg = context.getString(R.string.systemCodeError);
                break;

            case 5:
                msg = context.getString(R.string.meterTypeError);
                break;

            case 6:
                msg = context.getString(R.string.notSetCardError);
                break;

            case 7:
                msg = context.getString(R.string.countError);
                break;

            case 8:
                msg = context.getString(R.string.userAccountError);
                break;

            case 9:
                msg = context.getString(R.string.hoardingOverFlatError);
                break;

            case 10:
                msg = context.getString(R.string.unknowCardError);
                break;

            case 11:
                msg = context.getString(R.string.studyFailError);
                break;

            case 12:
                msg = context.getString(R.string.cardDataOneFiledError);
                break;

            case 13:
                msg = context.getString(R.string.systemKeyError);
                break;

            default:
                msg = context.getString(R.string.errorCode) + result;
                break;

        }
        return msg;
    }

    public static void submitDeviceCmd(int cmdType, String cmd, String data) {
        // Builds the report from the logged-in user's id and token plus the command text and type,
        // adds meterNo only when data is non-empty, including null, and posts it as JSON. Any
        // exception while building is printed and the report is dropped.
        try {
            MyApp app = MyApp.getAppInstance();
            UserInfo userInfo = app.getUserInfo();
            DeviceResultCmd resultCmd = new DeviceResultCmd();
            resultCmd.setUserId(userInfo.getUserId());
            resultCmd.setToken(userInfo.getToken());

            DeviceResultCmd.ReParam reParam = new DeviceResultCmd.ReParam();
            reParam.setCmd(cmd);
            reParam.setCmdType(cmdType);
            if (!TextUtils.isEmpty(data))
                reParam.setMeterNo(data);
            resultCmd.setReParam(reParam);
            String jsonString = resultCmd.toJsonString();
            HttpUtils.doPost(URLManager.APP_DEVICE_CMD, jsonString,
                    BaseResultBean.class, new MyCallBack<BaseResultBean>() {

                        @Override
                        public void onSuccess(BaseResultBean baseResultBean) {
                            // A non-"0" retCode, a parse failure and a network failure each post
                            // an UpdateEvent whose FailSubmitBean holds the same URL and JSON, so
                            // the report can be resubmitted.
                            if (!"0".equals(baseResultBean.getRetCode())) {
                                FailSubmitBean failSubmitBean = new FailSubmitBean(URLManager.APP_DEVICE_CMD, jsonString);
                                EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, failSubmitBean));
                            }
                        }

                        @Override
                        public void onParserFail(String error) {
                            FailSubmitBean failSubmitBean = new FailSubmitBean(URLManager.APP_DEVICE_CMD, jsonString);
                            EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, failSubmitBean));
                        }

                        @Override
                        public void onFail(String error) {
                            FailSubmitBean failSubmitBean = new FailSubmitBean(URLManager.APP_DEVICE_CMD, jsonString);
                            EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, failSubmitBean));
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
