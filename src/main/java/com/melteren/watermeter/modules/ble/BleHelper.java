/*
 * Manages one Bluetooth LE link: it scans, connects, discovers GATT services, enables
 * notifications, writes command frames and parses the notifications that come back. The usual
 * order is init, then startScan and stopScan, then requestConnect, then discoverServices once the
 * connected state arrives, then initWritetCharacteristic or initReadCharacteristic and
 * characteristicNotification, and finally sendByBLE. Each sendByBLE call stores an integer type,
 * and the GATT callback uses that type to choose how incoming packets are gathered and reported.
 * Results leave through GetDataCallback, through a Handler passed to sendByBLE, or through
 * BleConnectionCallback. Several values are static and shared by every instance: deviceAddress,
 * dataStr and finish. Two timers run beside each connection attempt: a 30-second polling Runnable
 * and a 10-second CountDownTimer.
 */
package com.melteren.watermeter.modules.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.util.ByteUtil;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleHelper {
    private Context context;
    private BluetoothAdapter mBtAdapter;
    private BleConnectionCallback connectionStateCallback;
    private GetDataCallback dataCallback;
    /**
     * Filled by onServicesDiscovered and read by every service and characteristic lookup, so it
     * stays null until a discovery succeeds.
     */
    List<BluetoothGattService> servicesList;
    /**
     * Characteristic that sendByBLE and requestWriteCharacteristic write to; it is set by either
     * initWritetCharacteristic variant.
     */
    private BluetoothGattCharacteristic mGattCharacteristicWrite = null;
    private BluetoothGattCharacteristic mGattCharacteristicRead = null;
    private BleScanResultCallback resultCallback;
    /**
     * Open GATT clients keyed by MAC address. connect replaces any existing entry and disconnect
     * removes it. It stays null if init found no adapter.
     */
    private Map<String, BluetoothGatt> mBluetoothGatts;
    /**
     * Activity name given to requestConnect. It decides whether failed connections are retried and
     * how type 4 packets are grouped.
     */
    private String currentActivity;
    private BleReadOrWriteCallback bleReadOrWriteCallback;
    private static final String TAG = "BleHelper";
    public static final UUID DESC_CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * Address of the connected device, set on STATE_CONNECTED. An empty string means not
     * connected, which sendByBLE checks before writing.
     */
    public static String deviceAddress = "";
    /**
     * Number of automatic retries made after failed connection callbacks. Reconnection stops once
     * it reaches 2.
     */
    int reconnectCount = 0;
    /**
     * When false, a failed connection is reported and closed without any retry.
     */
    private boolean canreconntect = false;
    /**
     * While true, requestConnect refuses to connect and the 30-second poll stops rescheduling
     * itself.
     */
    public static boolean finish = false;
    boolean startB;

    /**
     * Strips leading "fe" or "FE" pairs one at a time by recursion, for example "FEFE6816" becomes
     * "FE6816" and then "6816". A string without such a prefix, including an empty one, is
     * returned unchanged.
     */
    public static String removeFe(String cmdStr) {
        if (cmdStr.startsWith("fe") || cmdStr.startsWith("FE")) {
            cmdStr = cmdStr.replaceFirst("fe", "").replaceFirst("FE", "");
            return removeFe(cmdStr);
        } else {
            return cmdStr;
        }
    }

    /**
     * Returns b & 0xFF as a value from 0 to 255 by going through a two-digit hex string, for
     * example byte -1 gives "ff", then "FF", then 255.
     */
    public int toUnsignedInt(byte b) {
        String hex = Integer.toHexString(b & 0xFF);
        if (hex.length() == 1) {
            hex = '0' + hex;
        }
        String upperCase = hex.toUpperCase();
        int i = Integer.parseInt(upperCase, 16);
        return i;
    }

    /**
     * Hex text gathered from successive notifications for types 7 through 18. It is cleared after
     * each recognised frame and by initCount.
     */
    public static String dataStr = "";

    /**
     * Must be called before any other method, because it fetches the adapter and creates the GATT
     * map. It returns false when the device has no Bluetooth adapter.
     */
    public boolean init(Context context) {
        this.context = context;
        BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        // 获取BluetoothAdapter
        mBtAdapter = bluetoothManager.getAdapter();
        //设备不支持蓝牙
        if (mBtAdapter == null) {
            return false;
        }

        mBluetoothGatts = new HashMap<>();
        return true;
    }

    /**
     * Starts a scan through the older LeScanCallback API. Each device found goes to resultCallback
     * through mLeScanCallback, and any exception is logged and reported as false.
     */
    public boolean startScan(BleScanResultCallback resultCallback) {
        this.resultCallback = resultCallback;
        try {
            boolean isSuccess = mBtAdapter.startLeScan(mLeScanCallback);
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "使用BLE扫描API开始扫描出错了 错误:" + e.getMessage());
            return false;
        }
    }

    /**
     * Clearing resultCallback after stopping makes sure late scan results are not forwarded to the
     * old receiver.
     */
    @SuppressWarnings("deprecation")
    public void stopScan() {
        try {
            mBtAdapter.stopLeScan(mLeScanCallback);
            resultCallback = null;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "使用的BLE扫描API停止扫描出错了 错误:" + e.getMessage());
        }
    }

    /**
     * Closes the client for address and drops it from the map. MainApplicaton.mConnected is set to
     * false even when no client was stored or an exception was caught.
     */
    public synchronized void disconnect(String address) {
        try {
            BluetoothGatt gatt;
            if (mBluetoothGatts.containsKey(address)) {
                gatt = mBluetoothGatts.remove(address);
                if (gatt != null) {
                    gatt.disconnect();
                    gatt.close();
                    deviceAddress = "";

                    Log.e(TAG, "执行到了设备断开的指令 11 ");
                }
            }
            gatt = null;
        } catch (Exception e) {
            Log.e(TAG, " 错误:" + e.getMessage());
        }
        MainApplicaton.mConnected = false;
    }

    /**
     * 发起连接
     *
     * @param address
     * @return
     */
    public boolean requestConnect(String address, BleConnectionCallback connectionStateCallback, boolean canreconntect, String activity) {
        // startTime anchors the 30-second poll in myRunnable, which measures the time passed since
        // this call.
        startTime = System.currentTimeMillis();
        this.connectionStateCallback = connectionStateCallback;
        this.canreconntect = canreconntect;
        Log.e(TAG, "连接设备的地址 address：" + address);
        currentActivity = activity;
        // The 30-second poll is skipped for SBCZActivity and whenever finish is set. The 10-second
        // CountDownTimer below starts in every case.
        if (!activity.contains("SBCZActivity")) {
            if (!finish) {
                //30秒超时计时器
                connectTimeoutHandler.post(myRunnable);
            }
        }
        countDownTimer.start();
        // A client already stored for this address that has no discovered services makes the call
        // return false without reconnecting.
        BluetoothGatt mBluetoothGatt = mBluetoothGatts.get(address);
        if (mBluetoothGatt != null) {
            List<BluetoothGattService> services = mBluetoothGatt.getServices();
            if (services.size() == 0)
                return false;

        }
        Log.e(TAG, "finishfinishfinish==" + finish);
        if (finish) {
            return false;
        }
        return connect(address);
    }

    /**
     * Opens a new GATT client with autoConnect false before it closes any client stored earlier
     * for the same address, so only the newest client stays in the map. The result only says
     * whether the connection attempt started; the outcome comes later in onConnectionStateChange.
     */
    private boolean connect(String address) {
        Log.e(TAG, "ble 连接mac ：" + address);
        //获取连接的设备
        device_vo = mBtAdapter.getRemoteDevice(address);

        Log.e(TAG, "Build.VERSION.SDK_INT" + Build.VERSION.SDK_INT);
        Log.e(TAG, "Build.VERSION_CODES.M23");
        //兼容
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.e(TAG, "ble 方式1  connect BluetoothDevice.TRANSPORT_LE2");
            // On API 23 and later the LE transport is forced, so a dual-mode device is not reached
            // over classic Bluetooth.
            gatt_vo = device_vo.connectGatt(context, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            Log.e(TAG, "ble 方式2  connect2");
            gatt_vo = device_vo.connectGatt(context, false, mGattCallback);
        }

        // Closing the earlier client releases its resources, so one address never keeps two live
        // clients.
        BluetoothGatt gatt = mBluetoothGatts.remove(address);
        if (gatt != null) {
            //为了防止重复的gatt 先断开
            Log.e(TAG, "为了防止重复的gatt 先断开 " + gatt.getDevice().getAddress());
            gatt.disconnect();
            gatt.close();
            gatt = null;
        }

        if (gatt_vo == null) {
            mBluetoothGatts.remove(address);
            return false;
        }
        mBluetoothGatts.put(address, gatt_vo);
        return true;
    }

    /**
     * Returns false when init has not found an adapter, rather than throwing.
     */
    public boolean adapterEnabled() {
        if (mBtAdapter != null)
            return mBtAdapter.isEnabled();
        else
            return false;
    }

    public List<BluetoothGattService> getSupportedGattServices(BluetoothGatt mBluetoothGatt) {
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices();
    }


    /**
     * Stores the callback that onServicesDiscovered will call. If discovery cannot start, the link
     * is torn down at once and false is returned.
     */
    public boolean discoverServices(String address, BleReadOrWriteCallback bleReadOrWriteCallback) {
        Log.e(TAG, "discoverServices==address" + address + "......");
        this.bleReadOrWriteCallback = bleReadOrWriteCallback;
        BluetoothGatt mBluetoothGatt = mBluetoothGatts.get(address);
        if (mBluetoothGatt == null) {
            return false;
        }
        boolean isSuccess = mBluetoothGatt.discoverServices();
        Log.e(TAG, "gatt.discoverServices()" + isSuccess);
        if (isSuccess == false) {

            disconnect(address);
        }
        return isSuccess;
    }

    /**
     * Expects servicesList to have been filled by a successful discovery. The UUID string must be
     * in canonical form, or UUID.fromString throws.
     */
    public boolean serviceIsExisted(String serviceUUID) {
        for (BluetoothGattService beean : servicesList) {
            if (beean.getUuid().equals(UUID.fromString(serviceUUID))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Enables notifications on every characteristic of the service that has PROPERTY_NOTIFY. It
     * uses the client stored for deviceAddress, so it only works after the connected callback.
     */
    public boolean characteristicNotification(String serviceUUID) {
        Log.e(TAG, "characteristicNotification" + serviceUUID);

        BluetoothGatt mBluetoothGatt = mBluetoothGatts.get(deviceAddress);
        if (mBluetoothGatt == null) {
            Log.e(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        BluetoothGattService service = getService(UUID.fromString(serviceUUID));
        if (service == null) {
            Log.e(TAG, "service is null");
            return false;
        }
        List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
        for (int i = 0; i < characteristics.size(); i++) {
            BluetoothGattCharacteristic beean = characteristics.get(i);
            // Turning on local notification is not enough on its own: the peripheral starts
            // sending only after the Client Characteristic Configuration descriptor (DESC_CCC) is
            // written with ENABLE_NOTIFICATION_VALUE.
            if ((beean.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) > 0) {
                boolean isSuccess = mBluetoothGatt.setCharacteristicNotification(beean, true);
                BluetoothGattDescriptor descriptor = beean.getDescriptor(DESC_CCC);
                Log.e(TAG, "订阅结果:" + isSuccess + "        characteristic:" + beean.getUuid());
                // Returns false at the first notifying characteristic that has no CCC descriptor;
                // notifications already enabled on earlier characteristics stay on.
                if (descriptor == null) {
                    return false;
                }
                if (!descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                    Log.e(TAG, "descriptor.setValue失败");
                    return false;
                }
                boolean isWork = mBluetoothGatt.writeDescriptor(descriptor);
                Log.e(TAG, "写描述者结果:" + isWork + " characteristic:" + beean.getUuid());
            }
            // Pauses 200 ms after each characteristic, whether or not it notifies. This spaces out
            // the descriptor writes, because an Android GATT client handles only one pending
            // operation at a time.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * Linear search of servicesList in which the last matching service wins. It returns null when
     * the list is empty, when nothing matches, or when an exception is caught.
     */
    public BluetoothGattService getService(UUID serviceUUID) {
        Log.e(TAG, "getService" + serviceUUID);
        Log.e(TAG, "getService" + serviceUUID + "......");
        BluetoothGattService service = null;
        try {
            if (servicesList == null || servicesList.size() < 1) return null;
            for (BluetoothGattService beean : servicesList) {
                if (beean.getUuid().equals(serviceUUID)) {
                    service = beean;
                }
            }
            if (service == null) {
                return null;
            }
            return service;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 初始化需要写入的特征
     *
     * @param serviceUUID
     * @param gattCharacteristicWriteUUID
     */
    public void initWritetCharacteristic(String serviceUUID, String gattCharacteristicWriteUUID) {
        Log.e(TAG, "initWritetCharacteristic" + serviceUUID + "......" + gattCharacteristicWriteUUID);
        // Requires discovered services. If the service is missing, getService returns null and
        // this line throws NullPointerException.
        mGattCharacteristicWrite = getService(UUID.fromString(serviceUUID)).getCharacteristic(UUID.fromString(gattCharacteristicWriteUUID));
        // The default write type waits for the peripheral to acknowledge each write.
        mGattCharacteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
    }

    /**
     * 初始化需要写入的特征
     *
     * @param serviceNum
     * @param characteristicNum
     */
    public void initWritetCharacteristic_Service(int serviceNum, int characteristicNum) {
        // Chooses the write characteristic by position instead of UUID. It does nothing when
        // serviceNum or characteristicNum is out of range.
        BluetoothGattService service;
        if (servicesList != null) {
            Log.e(TAG, "servicesList==" + servicesList.size());
            if (servicesList.size() > serviceNum) {
                Log.e(TAG, " servicesList.get(index1)==" + servicesList.get(serviceNum).getIncludedServices().size());
                service = servicesList.get(serviceNum);
                if (service.getCharacteristics().size() > characteristicNum) {
                    BluetoothGattCharacteristic bean = service.getCharacteristics().get(characteristicNum);
                    // Notifications for this service are switched on through the application's
                    // shared helper before the write characteristic is assigned.
                    MainApplicaton.getInstance().getmBle().characteristicNotification(service.getUuid().toString());
                    mGattCharacteristicWrite = service.getCharacteristics().get(characteristicNum);
                    // Writes without response do not wait for an acknowledgement; sendByBLE's
                    // short sleeps space out consecutive frames.
                    mGattCharacteristicWrite.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE);
                }
            }
        } else {
            Log.e(TAG, "服务尚未获取" + MainApplicaton.servicesList);
        }
    }

    /**
     * Reply format expected for the last frame sent. It is set by sendByBLE and read in
     * onCharacteristicChanged to pick the parsing branch.
     */
    private int type = 0;
    /**
     * Index of the next 20-byte packet within a 62-byte frame for types 2 to 5. It resets to 0
     * after the frame's last packet.
     */
    private int count = 0;

    /**
     * Resets the packet index and the hex accumulator before a new exchange, so leftover bytes
     * from an earlier reply do not join the next one.
     */
    public void initCount(int counts, int type) {
        count = counts;
        dataStr = "";
    }

    /**
     * 初始化需要读取的特征
     */
    public void initReadCharacteristic(String serviceUUID, String gattCharacteristicNotifyUUID) {
        Log.e(TAG, "initReadCharacteristic " + serviceUUID + "," + gattCharacteristicNotifyUUID);
        // Precondition is the same as for initWritetCharacteristic: the service must be present in
        // servicesList, or this line throws.
        mGattCharacteristicRead = getService(UUID.fromString(serviceUUID)).getCharacteristic(UUID.fromString(gattCharacteristicNotifyUUID));
    }

    /**
     * Frames gathered by types 2, 3, 4 and 5 in that order. byteSetout and byteclear persist and
     * are passed along with later type 4 and text-reply deliveries.
     */
    private byte[] byteout;
    private byte[] byteSetout;
    private byte[] byteRecout;
    private byte[] byteclear = null;

    /**
     * Receives message what 5 when a type 3 or type 5 frame is complete, and what 2 on every type
     * 6 packet.
     */
    Handler handler;

    /**
     * 用蓝牙发送数据
     *
     * @param type
     * @param data
     * @param handler
     * @return
     */
    public boolean sendByBLE(int type, byte[] data, Handler handler) {
        // The type must be stored before writing so that the reply notification is parsed by the
        // matching branch.
        this.type = type;
        this.handler = handler;
        boolean isSuccess = false;
        try {
            // An empty deviceAddress means no STATE_CONNECTED has arrived, or a disconnect has
            // cleared it.
            if (TextUtils.isEmpty(deviceAddress)) {
                Log.e(TAG, "设备未连接");
                return false;
            }
            if (mGattCharacteristicWrite == null) {
                Log.e(TAG, "gattCharacteristic为空");
                return false;
            }
            // Blocks the calling thread for 100 ms before type 7 and type 4 writes, and for 10 ms
            // before types 3, 5, 6 and 8 to 12. Other types are written without delay.
            if (type == 7 || type == 4) {
                SystemClock.sleep(100);
            } else if (type == 3 || type == 5 || type == 6 || type == 8 || type == 9 || type == 10 || type == 11 || type == 12) {
                SystemClock.sleep(10);
            }
            // The payload is staged on the characteristic and then written by
            // requestWriteCharacteristic on the application's shared helper for deviceAddress.
            mGattCharacteristicWrite.setValue(data);
            isSuccess = MainApplicaton.getInstance().getmBle().requestWriteCharacteristic(deviceAddress);

            Log.e(TAG, "ble 最终写出的数据 :" + ByteUtil.bytesToHexString(data) + ", type:" + type + ", 状态:" + isSuccess);
            return isSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Writes whatever value was last set on mGattCharacteristicWrite. It returns false when there
     * is no client or characteristic for the address, or when the write cannot be queued or
     * throws.
     */
    public boolean requestWriteCharacteristic(String address) {
        BluetoothGatt mBluetoothGatt = mBluetoothGatts.get(address);
        if (mBluetoothGatt == null || mGattCharacteristicWrite == null) {
            if (mBluetoothGatt == null) {
                Log.e(TAG, "发送BLE数据失败:gatt = null");
            }
            if (mGattCharacteristicWrite == null) {
                Log.e(TAG, "发送BLE数据失败:characteristic = null");
            }
            return false;
        }
        boolean isSuccess = false;

        Log.d(TAG, "data：" + CodeUtil.bytesToString(mGattCharacteristicWrite.getValue()));
        try {
            isSuccess = mBluetoothGatt.writeCharacteristic(mGattCharacteristicWrite);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Device and client from the most recent connect call. The map entry for that address points
     * to the same client.
     */
    BluetoothDevice device_vo;
    BluetoothGatt gatt_vo;

    /**
     * Every GATT event for the connection arrives here on a Binder thread, not on the main thread.
     */
    private BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        // A non-success status together with a non-connected state is retried only when
        // canreconntect is set. Otherwise the failure goes straight to the callback and the client
        // is closed.
        @Override
        public void onConnectionStateChange(final BluetoothGatt gatt, int status, int newState) {
            //连接状态改变
            super.onConnectionStateChange(gatt, status, newState);
            Log.e(TAG, "onConnectionStateChange()       status:" + status + "    newState:" + newState);
            String address = gatt.getDevice().getAddress();
            if (status == BluetoothGatt.GATT_SUCCESS) {
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    reconnectCount = 0;
                    Log.e(TAG, "连接成功");
                    T.showToastSafe("连接成功");

                    MainApplicaton.mConnected = true;
                    // Setting deviceAddress here is what allows sendByBLE and
                    // characteristicNotification to work.
                    deviceAddress = gatt.getDevice().getAddress();
                    if (connectionStateCallback != null)
                        connectionStateCallback.onConnectionStateChange(status, newState);
                    // Stops the 10-second timer so it does not report a false connection failure
                    // after the link is up.
                    countDownTimer.cancel();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    // disconnect closes the client and removes it from the map, so a later session
                    // needs a new requestConnect.
                    disconnect(address);
                    deviceAddress = "";
                    Log.e(TAG, "断开成功");
                    T.showToastSafe("连接已断开");

                    MainApplicaton.mConnected = false;
                    if (connectionStateCallback != null) {
                        connectionStateCallback.onConnectionStateChange(status, newState);
                        // The 10-second timer is restarted only when a callback is registered, so
                        // its onFinish has someone to report to.
                        countDownTimer.start();
                    }
                }
            } else {
                if (newState != BluetoothProfile.STATE_CONNECTED && canreconntect) {

                    disconnect(address);
                    // Outside SBCZActivity the failure is reported once and reconnection is
                    // switched off. Inside it, up to two retries are made.
                    Log.e(TAG, "Activity===" + currentActivity);
                    //只在SBCZActivity中自动重连，重试失败后放弃
                    if (!currentActivity.equals("SBCZActivity")) {
                        if (connectionStateCallback != null) {
                            connectionStateCallback.onConnectionStateChange(status, newState);
                        }
                        countDownTimer.cancel();
                        reconnectCount = 0;
                        canreconntect = false;
                        deviceAddress = "";
                        Log.e(TAG, "断开连接：");
                    } else {

                        Log.e(TAG, "重连三次不成功就失败:" + reconnectCount);

                        // Trace: the first failure retries with count 0 and raises it to 1, the
                        // second retries and raises it to 2, and the third reports the failure and
                        // resets. That makes three attempts in total.
                        if (reconnectCount >= 2) {
                            if (connectionStateCallback != null) {
                                connectionStateCallback.onConnectionStateChange(status, newState);
                            }
                            reconnectCount = 0;
                            canreconntect = false;
                            deviceAddress = "";
                        } else {
                            // Calling requestConnect restarts the timers and opens a new client
                            // with the same activity and callback.
                            boolean connect = requestConnect(address, connectionStateCallback, true, currentActivity);

                            reconnectCount++;
                            countDownTimer.start();
                            Log.e(TAG, "正在尝试重新连接：" + connect);
                        }

                    }
                } else {
                    // Covers failures with reconnection off and any failure whose new state is
                    // still connected. Both report the failure and close the client.
                    deviceAddress = "";
                    if (connectionStateCallback != null)
                        connectionStateCallback.onConnectionStateChange(status, newState);
                    disconnect(address);
                }
            }
        }

        /**
         * 发现服务回调
         *
         * @param gatt
         * @param status
         */
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            super.onServicesDiscovered(gatt, status);
            Log.e(TAG, "onServicesDiscovered()       status:" + status);
            if (status != BluetoothGatt.GATT_SUCCESS) {
                if (bleReadOrWriteCallback != null)
                    bleReadOrWriteCallback.onDiscoverServicesFail(status);
            } else {
                // servicesList is only replaced on a successful discovery, so a failed discovery
                // leaves earlier lookups unchanged.
                servicesList = getSupportedGattServices(gatt);
                if (bleReadOrWriteCallback != null)
                    bleReadOrWriteCallback.onServicesDiscovered(status);
            }
        }

        /**
         * 描述者被写入时的回调
         *
         * @param gatt
         * @param descriptor
         * @param status
         */
        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            // Only logs. characteristicNotification does not wait for this confirmation and relies
            // on its fixed sleeps instead.
            super.onDescriptorWrite(gatt, descriptor, status);
            Log.e(TAG, "onDescriptorWrite()       status:" + status);
        }

        /**
         * 特征值变化回调，按当前type解析收到的数据
         *
         * @param gatt
         * @param characteristic
         */
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            // Each notification packet is handled according to the type of the last sendByBLE
            // call. Types 2 and 4 deliver through postData on the main thread, types 7 to 18 call
            // dataCallback directly on this Binder thread, and types 3, 5 and 6 signal the
            // Handler.
            super.onCharacteristicChanged(gatt, characteristic);
            Log.e(TAG, "onCharacteristicChanged()" + type);
            String address = gatt.getDevice().getAddress();
            long currentTimeMillis = System.currentTimeMillis();
            byte[] value = characteristic.getValue();
            Log.e(TAG, "蓝牙接收数据:" + count + ":" + ToolKit.bytesToHexString(value));

            // Type 1 does not report to the caller. It builds a follow-up frame from the received
            // packet and sends it as type 2.
            if (type == 1) {

                // Copies at most 19 bytes; a shorter packet leaves the remaining bytes as zero.
                byte[] data = new byte[19];
                for (int index = 0; index < value.length && index < data.length; index++) {
                    data[index] = value[index];
                }

                // Fixed 19-byte template frame. Bytes 5 to 11 and byte 17 are overwritten below.
                byte[] values = new byte[]{(byte) 0xFE, (byte) 0xFE, (byte) 0xFE, (byte) 0x68, (byte) 0x10, (byte) 0x88, (byte) 0x38, (byte) 0x00, (byte) 0x80, (byte) 0x01, (byte) 0x01, (byte) 0x10, (byte) 0x01, (byte) 0x03, (byte) 0x90, (byte) 0x2F, (byte) 0x00, (byte) 0x8D, (byte) 0x16};
                // Bytes 5 through 11 of the received packet replace the matching template bytes.
                for (int i = 5; i < 12; i++) {
                    values[i] = (byte) toUnsignedInt(data[i]);
                }

                // Checksum is the unsigned sum of bytes 3 through 16 modulo 256, for example a sum
                // of 0x1234 stores 0x34 in byte 17.
                int cs = 0;
                for (int i = 3; i < 17; i++) {
                    cs = cs + toUnsignedInt(values[i]);
                }
                values[17] = intToByte1(cs % 256)[0];

                Log.e(TAG, " sendByBLE(2,data,handler)" + type + "data" + values);
                sendByBLE(2, values, handler);

            } else if (type == 2) {
                Log.e(TAG, "包序号：" + count);
                // Packet 0 starts a new 62-byte frame. Packet n is copied to offset n*20, so
                // packet 3 only fits its first 2 bytes at offsets 60 and 61.
                if (count == 0x00) {
                    byteout = new byte[62];    //初始化一帧
                }
                for (int index = 0; index < value.length && count * 20 + index < byteout.length; index++) {
                    byteout[count * 20 + index] = value[index];
                }
                count++;
                // The frame also ends early when a single packet of 61 or more bytes arrives.
                // After 4 packets the index wraps to 0.
                if (count == 4 || value.length >= 61) {
                    count = 0;
                }
                Log.e(TAG, count + "dataCallback1" + type);


                // The completed frame goes out when the index has wrapped to 0, together with the
                // characteristic UUID as the text argument.
                if (dataCallback != null && count == 0) {
                    postData(characteristic.getUuid().toString(), byteout, null, null);
                }
            } else if (type == 3) {
                Log.e(TAG, "包序号:" + count);
                // Gathered like type 2 into byteSetout, which later type 4 deliveries pass along
                // as their first array.
                if (count == 0x00) {
                    byteSetout = new byte[62];    //初始化一帧
                }
                for (int index = 0; index < value.length && count * 20 + index < byteSetout.length; index++) {
                    byteSetout[count * 20 + index] = value[index];
                }
                count++;
                if (count == 4) {
                    count = 0;
                }
                Log.e(TAG, count + "蓝牙接收回调：" + type + String.valueOf(dataCallback));


                // A full settings frame is signalled to the Handler from sendByBLE as message what
                // 5; the bytes stay in byteSetout.
                if (count == 0x00) {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);

                }
            } else if (type == 4) {
                Log.e(TAG, "包序号:" + count + ToolKit.bytesToHexString(value));
                // For activities whose names end in "10" or "11", each raw packet is posted
                // together with the stored byteSetout and byteclear and is not buffered. With
                // count at 0 this happens on every packet.
                if (currentActivity.endsWith("10") || currentActivity.endsWith("11")) {

                    if (dataCallback != null && count == 0) {
                        Log.e(TAG, "dataCallback1" + type);

                        postData(characteristic.getUuid().toString(), byteSetout, value, byteclear);
                    }
                } else {
                    if (count == 0x00) {
                        byteRecout = new byte[62];    //初始化一帧
                    }

                    for (int index = 0; index < value.length && count * 20 + index < byteRecout.length; index++) {
                        byteRecout[count * 20 + index] = value[index];
                    }
                    count++;
                    if (count == 4) {
                        count = 0;
                    }
                    Log.e(TAG, count + "dataCallback1" + type + String.valueOf(dataCallback));
                    if (currentActivity.endsWith("9")) {
                        // For activities ending in "9", delivery happens right after the first
                        // packet, while the index is 1, so byteRecout holds only that first packet
                        // at that moment.
                        if (dataCallback != null && count == 0x01) {
                            Log.e(TAG, "dataCallback1" + type);

                            postData(characteristic.getUuid().toString(), byteSetout, byteRecout, byteclear);
                        }
                    } else {
                        // Every other activity waits for all 4 packets before posting the frame.
                        if (dataCallback != null && count == 0x00) {
                            Log.e(TAG, "dataCallback1" + type);

                            postData(characteristic.getUuid().toString(), byteSetout, byteRecout, byteclear);
                        }
                    }
                }
            } else if (type == 5) {
                Log.e(TAG, "count===count==" + count);
                // Gathered into byteclear in the same 4-packet layout, with message what 5 sent
                // once the frame is complete.
                if (count == 0x00) {
                    byteclear = new byte[62];    //初始化一帧
                }
                for (int index = 0; index < value.length && count * 20 + index < byteclear.length; index++) {
                    byteclear[count * 20 + index] = value[index];
                }
                count++;
                if (count == 4) {
                    count = 0;
                }
                Log.e(TAG, count + "dataCallback1" + type + String.valueOf(dataCallback));
                if (count == 0x00) {
                    Message msg = new Message();
                    msg.what = 5;
                    handler.sendMessage(msg);

                }
            } else if (type == 6) {
                byte[] data = new byte[19];
                for (int index = 0; index < value.length && index < data.length; index++) {
                    data[index] = value[index];
                }

                Log.e(TAG, count + "dataCallback1" + type + String.valueOf(dataCallback));
                // Every type 6 notification sends message what 2 to the Handler; the packet bytes
                // are not reported.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            } else if (type == 7) {
                // In jzqDebug mode each packet is handed over raw as hex text and bytes, with no
                // gathering.
                if (MainApplicaton.jzqDebug) {
                    dataCallback.onGetData(ToolKit.bytesToHexString(value), value, byteRecout, byteclear);
                } else {
                    dataStr = dataStr + ToolKit.bytesToHexString(value);
                    Log.e(TAG, "返回数据 7 :" + dataStr + ",length:" + dataStr.length());
                    // Positions in the hex string are two characters per byte, so substring(22,
                    // 26) is bytes 11 and 12. A frame marked FFFF there is reported as the text
                    // "FFFFFFFFFF".
                    if (dataStr.startsWith("68") && dataStr.endsWith("16") && dataStr.length() >= 26 && dataStr.substring(22, 26).equals("FFFF")) {
                        dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                        dataStr = "";
                    } else if ((dataStr.startsWith("FE") || dataStr.startsWith("68")) && dataStr.endsWith("16")) {
                        dataStr = removeFe(dataStr);
                        dataCallback.onGetData(dataStr, ToolKit.hexStringToByte(dataStr), byteRecout, byteclear);
                        dataStr = "";
                    }
                }

            } else if (type == 16) {
                // Types 16 to 18 gather hex text until a frame starting FEFEFE and ending 16
                // reaches an exact length. Frames of other lengths keep growing dataStr.
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());

                if (dataStr.startsWith("FEFEFE") && dataStr.endsWith("16") && dataStr.length() == 38) {
                    // 38 characters is 19 bytes. The delivered part, characters 10 to 24, is bytes
                    // 5 through 11.
                    dataCallback.onGetData(dataStr.substring(10, 24), byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("FEFEFE") && dataStr.endsWith("16") && dataStr.contains("FFFFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }

            } else if (type == 17) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // 124 characters is a whole 62-byte frame, which is delivered unchanged as text.
                if (dataStr.startsWith("FEFEFE") && dataStr.endsWith("16") && dataStr.length() == 124) {
                    dataCallback.onGetData(dataStr, byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 18) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // 76 characters is a 38-byte frame.
                if (dataStr.startsWith("FEFEFE") && dataStr.endsWith("16") && dataStr.length() == 76) {
                    dataCallback.onGetData(dataStr, byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 8) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // Types 8 to 14 expect frames starting "6820" and ending "16". A frame is accepted
                // by its exact length and by the code in bytes 11 and 12, and FFFF there means
                // failure. Here that is 78 characters, or 39 bytes, with code 910B.
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 78 && dataStr.substring(22, 26).equals("910B")) {
                    dataCallback.onGetData(dataStr, byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 9) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 294 && dataStr.substring(22, 26).equals("905F")) {
                    // 294 characters is 147 bytes. Characters 28 to 288 give bytes 14 through 143,
                    // which is 130 bytes of payload.
                    dataCallback.onGetData(dataStr.substring(28, 288), byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 10) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length() + dataStr.substring(22, 26).equals("904F"));
                // Accepts a 19-byte reply with code 904F and reports a fixed success text instead
                // of the frame.
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 38 && dataStr.substring(22, 26).equals("904F")) {
                    dataCallback.onGetData("写表号成功", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 11) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // Accepts an 18-byte reply with code 903F.
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 36 && dataStr.substring(22, 26).equals("903F")) {
                    dataCallback.onGetData("操作成功", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }

            } else if (type == 12) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 36 && dataStr.substring(22, 26).equals("AABB")) {
                    dataCallback.onGetData("操作成功", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else {
                    // Unlike the other types, any frame that does not match is reported as failure
                    // at once, so every type 12 packet produces exactly one callback.
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }
            } else if (type == 13) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // Accepts a 16-byte reply with code B019 and reports a fixed success text.
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 32 && dataStr.substring(22, 26).equals("B019")) {
                    dataCallback.onGetData("设置集中器IP及端口成功", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }

            } else if (type == 14) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // Accepts a 17-byte reply with code C1B1.
                if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.length() == 34 && dataStr.substring(22, 26).equals("C1B1")) {
                    dataCallback.onGetData("操作成功", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                } else if (dataStr.startsWith("6820") && dataStr.endsWith("16") && dataStr.substring(22, 26).equals("FFFF")) {
                    dataCallback.onGetData("FFFFFFFFFF", byteSetout, byteRecout, byteclear);
                    dataStr = "";
                }

            } else if (type == 15) {
                dataStr = dataStr + ToolKit.bytesToHexString(value);
                Log.e(TAG, "返回数据" + dataStr + "value.length()=" + dataStr.length());
                // Type 15 reports success on every packet without checking its content.
                dataCallback.onGetData("操作成功", byteSetout, byteRecout, byteclear);

            }

        }

        /**
         * 特征写入回调
         *
         * @param gatt
         * @param characteristic
         * @param status
         */

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            // Only logs the result. Writes are not queued or retried on failure.
            super.onCharacteristicWrite(gatt, characteristic, status);
            Log.e(TAG, "onCharacteristicWrite()" + status);
            String address = gatt.getDevice().getAddress();
            if (status != BluetoothGatt.GATT_SUCCESS) {
                Log.e(TAG, "onCharacteristicWrite()检测到不可以写数据    status：" + status);
            } else {
                Log.e(TAG, "onCharacteristicWrite()检测到可以去写数据了");
                Log.e(TAG, "ble 写出的数据：" + CodeUtil.bytesToString(characteristic.getValue()));
            }
        }
    };


    /**
     * Forwards results only while resultCallback is set; stopScan clears it.
     */
    private BluetoothAdapter.LeScanCallback mLeScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            if (resultCallback != null)
                resultCallback.onFindDevice(device, rssi, scanRecord);
        }
    };

    /**
     * myRunnable compares endtime with startTime. endtime is updated only after each one-second
     * reschedule.
     */
    private long startTime;
    private long endtime;
    private Handler connectTimeoutHandler = new Handler();
    /**
     * Reschedules itself every second until 30 000 ms have passed or finish is set. When time runs
     * out without finish, it reports state (0, 0) and clears the reconnect state and
     * deviceAddress.
     */
    private Runnable myRunnable = new Runnable() {
        @Override
        public void run() {
            if (endtime - startTime < 1000 * 30 && !finish) {

                Log.e(TAG, "startTime==" + startTime + "endtime==" + endtime);
                connectTimeoutHandler.postDelayed(this, 1000);
                endtime = System.currentTimeMillis();
            } else {
                Log.e(TAG, "finishfinishfinish==" + finish);
                if (!finish) {
                    if (connectionStateCallback != null) {
                        connectionStateCallback.onConnectionStateChange(0, 0);
                    }
                    reconnectCount = 0;
                    canreconntect = false;
                    deviceAddress = "";
                    Log.e(TAG, "断开连接1111111：");
                }
            }
        }
    };
    /**
     * Ten-second connect watchdog with one-second ticks. It is started by requestConnect and by
     * disconnects or retries, and cancelled when the connected callback arrives.
     */
    CountDownTimer countDownTimer = new CountDownTimer(10000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Reports state (0, 0) to the connection callback, the same signal the 30-second poll
            // gives on time-out.
            if (connectionStateCallback != null) {
                connectionStateCallback.onConnectionStateChange(0, 0);
            }
            Log.e(TAG, "断开连接：" + "CountDownTimeronFinishonFinish");
        }
    };


    /**
     * Returns the list from the last successful discovery, or null before one has happened.
     */
    public List<BluetoothGattService> getServicesList() {
        return servicesList;
    }

    public void setServicesList(List<BluetoothGattService> servicesList) {
        this.servicesList = servicesList;
    }

    public GetDataCallback getDataCallback() {
        return dataCallback;
    }

    public void setDataCallback(GetDataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    private void postData(final String uuid, final byte[] first, final byte[] second, final byte[] third) {
        // The callback is captured now, so a later setDataCallback does not redirect a delivery
        // that is already queued. Posting to the main Looper lets the receiver update the UI.
        final GetDataCallback callback = dataCallback;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onGetData(uuid, first, second, third);
            }
        });
    }

    /**
     * Keeps only the low 8 bits, for example 300 gives 0x2C, which is 44.
     */
    public byte[] intToByte1(int i) {
        byte[] bytes = new byte[1];
        bytes[0] = (byte) (i & 0xFF);
        return bytes;
    }
}
