/*
 * Keeps one shared Classic Bluetooth (RFCOMM) link and a list of found "JX" devices for a device
 * list screen. getInstance(context) must run first, since it creates the singleton that the
 * no-argument getInstance returns. getDeviceListAdapter creates the list that addDevice,
 * changeDevice and clearDevice work on. connect opens a socket and stores its two streams; the
 * send overloads write to those streams and closeConn closes them. Static helpers reach
 * BluetoothDevice pairing methods by reflection, and pair chains them to set a PIN and start
 * bonding.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.adapter.DeviceListAdapter;
import com.melteren.watermeter.util.ByteUtil;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 蓝牙工具类
 */
public class BluetoothUtil {
    /**
     * Kept from the first getInstance(context) call; later calls with another context do not
     * replace it. It is passed to DeviceListAdapter and gives the main looper used by
     * updateDeviceAdapter.
     */
    private Context mContext;
    private static BluetoothUtil bluetoothUtil;
    /**
     * Filled lazily by closeBluetooch and openBluetooth; until one of them runs, isBlueToothOpen
     * reports false and getAdapter returns null.
     */
    private BluetoothAdapter adapter = null;
    /**
     * Changed only through setBlueToothConnect: connect leaves it as it is, while closeConn and
     * closeBluetooch set it to false.
     */
    private boolean isBlueToothConnect = false;
    private BluetoothSocket btSocket = null;
    private InputStream is = null;
    private OutputStream os = null;

    /**
     * Null until getDeviceListAdapter runs; that call makes the same list the adapter displays, so
     * edits to it show after notifyDataSetChanged.
     */
    private List<BluetoothDevice> mDeviceList;

    private DeviceListAdapter mDeviceListAdapter;

    private BluetoothUtil(Context context) {

        mContext = context;

    }
    public void clearDevice(){
        if(mDeviceList!=null){
            mDeviceList.clear();
        }
    }
    /**
     * Creates the list and its adapter together on the first call, so both share one list; later
     * calls return the same adapter.
     */
    public DeviceListAdapter getDeviceListAdapter() {
        if (mDeviceListAdapter == null) {
            mDeviceList = new ArrayList<BluetoothDevice>();
            mDeviceListAdapter = new DeviceListAdapter(mContext, mDeviceList, R.layout.device_list_item);

        }
        return mDeviceListAdapter;
    }


    /**
     * Message 0x1234 carries a byte buffer in obj and its valid length in arg1. Only the first
     * arg1 bytes are copied and printed as hex, so arg1 3 with a 1024-byte buffer prints 3 bytes.
     */
    Handler bluetoothMessageHandle = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0x1234:
                    int i = msg.arg1;
                    byte[] receiver = new byte[i];
                    for (int j = 0; j < i; j++) {
                        receiver[j] = ((byte[]) msg.obj)[j];
                    }
                    System.out.println("2.0蓝牙收到字节：" + ByteUtil.bytesToHexString(receiver));
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * notifyDataSetChanged must run on the UI thread, so it is posted to the context's main
     * looper; the Handler is made once and reused. getDeviceListAdapter must have run first,
     * because the posted Runnable uses the adapter.
     */
    public void updateDeviceAdapter(){
        if(mainHandler==null){
            mainHandler = new Handler(mContext.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                mDeviceListAdapter.notifyDataSetChanged();
            }
        });
    }
    private Handler mainHandler;
    public List<BluetoothDevice> getmDeviceList() {
        return mDeviceList;
    }

    public void setmDeviceList(List<BluetoothDevice> mDeviceList) {
        this.mDeviceList = mDeviceList;
    }

    /**
     * 获取是否连上设备
     * @return
     */
    public boolean isBlueToothConnect() {
        return isBlueToothConnect;
    }

    /**
     * 设置是否连上设备
     * @param isBlueToothConnect
     */
    public void setBlueToothConnect(boolean isBlueToothConnect) {
        this.isBlueToothConnect = isBlueToothConnect;
    }

    /**
     * 是否开启蓝牙
     * @return
     */
    public boolean isBlueToothOpen() {
        // Without an adapter fetched by openBluetooth or closeBluetooch, this reports closed even
        // when the radio is on.
        if (adapter == null) {
            return false;
        } else {
            return adapter.isEnabled();
        }
    }

    public void setBlueToothOpen(boolean isBlueToothOpen) {

    }

    /**
     * Returns null until getInstance(Context) has created the singleton.
     */
    public static BluetoothUtil getInstance() {
        return bluetoothUtil;
    }

    public static BluetoothUtil getInstance(Context context) {
        if (bluetoothUtil == null) {
            bluetoothUtil = new BluetoothUtil(context);
        }
        return bluetoothUtil;
    }

    public InputStream getIs() {
        return is;
    }

    public void setIs(DataInputStream is) {
        this.is = is;
    }

    public OutputStream getOs() {
        return os;
    }

    public void setOs(OutputStream os) {
        this.os = os;
    }

    /**
     * 关闭蓝牙
     */
    public void closeBluetooch() {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        // disable() switches the phone's Bluetooth radio off, and the shared connection flag is
        // cleared with it.
        adapter.disable();
        getInstance().setBlueToothConnect(false);
    }

    /**
     * 蓝牙设备可见
     */
    public void viewEnable(Activity activity) {

        // Asks the system to make the phone discoverable for 200 seconds; the system shows its own
        // prompt for this.
        Intent enabler = new Intent(
                BluetoothAdapter.ACTION_REQUEST_DISCOVERABLE);
        enabler.putExtra(BluetoothAdapter.EXTRA_DISCOVERABLE_DURATION, 200);
        activity.startActivity(enabler);

    }

    /**
     * 去打开蓝牙
     *
     * @param activity
     */
    public void openBluetooth(Activity activity) {
        if (adapter == null) {
            adapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (adapter != null) {
            System.out.println("本机拥有蓝牙设备");
            // When Bluetooth is off, the system's enable prompt opens over the given activity, and
            // nothing waits for the user's answer.
            if (!adapter.isEnabled()) {
                Intent enableBtIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                activity.startActivity(enableBtIntent);
            }
        } else {
            System.out.println("本机没有蓝牙设备");
        }
    }

    /**
     * A frame that does not start with 0xFE gets two 0xFE bytes in front, so {0x68, 0x10} is
     * written as {0xFE, 0xFE, 0x68, 0x10}. A frame that already starts with 0xFE, or an empty one,
     * goes out unchanged. os is set by connect or setOs, so one of them must run first.
     */
    public void send(byte[] send) {
        Log.e("BleHelper", "2.0 操作指令：" + ByteUtil.bytesToHexString(send));
        try {
            // 未带 0xFE 0xFE 前导的指令补上前导
            if(send.length>0&&send[0]!=(byte)0xFE){
                byte[] mSend = new byte[send.length + 2];
                mSend[0] = (byte) 0xFE;
                mSend[1] = (byte) 0xFE;
                ByteUtil.copyByte(send, 0, mSend, 2, send.length);
                os.write(mSend);
            }else {
                os.write(send);
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            System.out.println("输出时出现异常");
        }
    }


    /**
     * OutputStream.write(int) sends only the low 8 bits, so 0x1FE goes out as the single byte
     * 0xFE.
     */
    public void send(int send) {

        try {
            os.write(send);
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("输出时出现异常");
        }
    }

    /**
     * The hex string becomes bytes that are written as they are; unlike send(byte[]), no 0xFE
     * prefix is added.
     */
    public void send(String message) {
        byte[] data = ByteUtil.hexStringToByte(message);
        try {
            os.write(data);
        } catch (IOException e1) {
        }
    }

    /**
     * 连接
     *
     * @param addr
     * @throws java.io.IOException
     */
    public void connect(String addr) throws IOException {
        // The standard Serial Port Profile UUID, so the RFCOMM socket targets the device's serial
        // port service.
        UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(addr);
        // The old socket is closed first, so its reader thread ends before the new link is up.
        if (btSocket != null) {
            try {
                btSocket.close();
            } catch (IOException ignored) {
            }
        }
        try {
            // When connect fails, only the new socket is closed and the exception is rethrown,
            // leaving btSocket, os and is as they were.
            BluetoothSocket socket = device.createRfcommSocketToServiceRecord(uuid);
            try {
                socket.connect();
            } catch (IOException connectError) {
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
                throw connectError;
            }
            // The socket and both streams are replaced only after a successful connect.
            btSocket = socket;
            os = btSocket.getOutputStream();
            is = btSocket.getInputStream();
            System.out.println("-------------------" + btSocket.getRemoteDevice().toString());
        } catch (IOException e) {
            throw e;
        }
    }

    /**
     * 关闭连接
     */
    public void closeConn() {
        // The flag is cleared before closing, so it reads false even if a close throws. An
        // IOException from one close skips the closes after it.
        getInstance().setBlueToothConnect(false);
        try {
            if (os != null) {
                os.close();
            }
            if (is != null) {
                is.close();
            }
            if (btSocket != null) {
                btSocket.close();
            }
        } catch (IOException e) {
        }
    }


    public void addDevice(BluetoothDevice device) {
        // Accepts only devices with a name containing "JX", each once; BluetoothDevice equality is
        // by address. mDeviceList must already exist, created by getDeviceListAdapter.
        if (device != null && device.getName() != null && device.getName().contains("JX")&&!mDeviceList.contains(device)) {
            System.out.println("搜到的设备" + mDeviceList.size());
            mDeviceList.add(device);
        }

    }

    /**
     * Replaces the entry at index i in place; i must lie in 0..size-1, or remove throws.
     */
    public void changeDevice(int i, BluetoothDevice device) {
        mDeviceList.remove(i);
        mDeviceList.add(i, device);
    }

    public List<BluetoothDevice> getDeviceList() {
        return mDeviceList;
    }

    public void Vibrate(final Context context, long milliseconds) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public void Vibrate(final Context context, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second element; -1 plays it once. For {0, 300,
        // 200} with repeat, it waits 0 ms and then keeps repeating 300 ms on, 200 ms off.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

    public BluetoothAdapter getAdapter() {
        return adapter;
    }

    // 与设备配对
    static public boolean createBond(Class btClass, BluetoothDevice btDevice)
            throws Exception {
        // createBond is looked up by name on the given class and invoked on the device; the
        // Boolean it returns tells whether bonding started.
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    // 与设备解除配对
    static public boolean removeBond(Class btClass, BluetoothDevice btDevice)
            throws Exception {
        Method removeBondMethod = btClass.getMethod("removeBond");
        Boolean returnValue = (Boolean) removeBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    static public boolean setPin(Class btClass, BluetoothDevice btDevice,
                                 String str) throws Exception {
        try {
            // getDeclaredMethod finds setPin(byte[]) only when btClass itself declares it, and the
            // PIN string goes in as default-charset bytes. Any exception is caught and printed,
            // the call's result is only logged, and true is returned in every case.
            Method setPinMethod = btClass.getDeclaredMethod("setPin",
                    byte[].class);
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[]{str.getBytes()});
            Log.e("returnValue", "" + returnValue);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    // 取消用户输入
    static public boolean cancelPairingUserInput(Class btClass,
                                                 BluetoothDevice device) throws Exception {
        Method cancelInputMethod = btClass.getMethod("cancelPairingUserInput");
        Boolean returnValue = (Boolean) cancelInputMethod.invoke(device);
        return returnValue.booleanValue();
    }

    // 取消配对
    static public boolean cancelBondProcess(Class btClass,
                                            BluetoothDevice device) throws Exception {
        Method cancelBondMethod = btClass.getMethod("cancelBondProcess");
        Boolean returnValue = (Boolean) cancelBondMethod.invoke(device);
        // When cancelBondProcess reports false, removeBond is tried and its result is returned
        // instead.
        if (!returnValue) {
            return BluetoothUtil.removeBond(btClass, device);
        } else
            return returnValue.booleanValue();
    }

    // 打印所有不同信息
    public static void printAllInform(Class clsShow) {
        // Logs the names of the class's public methods, inherited ones included, each with its
        // index, and then the names of its public fields.
        try {
            // 取得所有方法
            Method[] hideMethod = clsShow.getMethods();
            int i = 0;
            for (; i < hideMethod.length; i++) {
                Log.e("method name", hideMethod[i].getName() + ";and the i is:"
                        + i);
            }
            // 取得所有常量
            Field[] allFields = clsShow.getFields();
            for (i = 0; i < allFields.length; i++) {
                Log.e("Field name", allFields[i].getName());
            }
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 配对
     *
     * @param strAddr 需要配对的设备（地址）
     * @param strPsw  配对密码
     * @return 是否成功发起配对
     */
    public static boolean pair(String strAddr, String strPsw) {
        boolean result = false;
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter.cancelDiscovery();

        if (!bluetoothAdapter.isEnabled()) {
            // enable() returns before the radio is actually on, so the steps below can run while
            // it is still turning on.
            bluetoothAdapter.enable();
        }

        // An invalid address is only logged; getRemoteDevice below then throws
        // IllegalArgumentException out of pair.
        if (!BluetoothAdapter.checkBluetoothAddress(strAddr)) { // 检查蓝牙地址是否有效
            Log.e("BleHelper", "devAdd un effient!");
        }

        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(strAddr);

        // When unbonded, the PIN is set and then bonding starts; when already bonded, the order is
        // createBond, setPin, createBond. Because setPin catches its own errors, result stays
        // false only when a createBond call throws. A createBond that returns false still yields
        // true.
        if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
            try {
                Log.e("BleHelper", "NOT BOND_BONDED");
                BluetoothUtil.setPin(device.getClass(), device, strPsw);
                // 手机和蓝牙采集器配对
                BluetoothUtil.createBond(device.getClass(), device);
                result = true;

            } catch (Exception e) {
                Log.e("BleHelper", "setPiN failed!");
                e.printStackTrace();
            }

        } else {
            Log.e("BleHelper", "HAS BOND_BONDED");
            try {
                BluetoothUtil.createBond(device.getClass(), device);
                BluetoothUtil.setPin(device.getClass(), device, strPsw); // 手机和蓝牙采集器配对
                BluetoothUtil.createBond(device.getClass(), device);
                result = true;
            } catch (Exception e) {
                Log.d("mylog", "setPiN failed!");
                e.printStackTrace();
            }

        }
        return result;
    }
}
