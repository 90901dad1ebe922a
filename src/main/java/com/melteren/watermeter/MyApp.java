package com.melteren.watermeter;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.device.service.BluetoothLeService;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.List;

/**
 * Application state of the user/personal/manager screens: the logged-in UserInfo, a main-thread
 * Handler for network callbacks and the Bluetooth connection shared by BluetoothUtil. Only one
 * Application can be declared, so MainApplicaton extends this class and getAppInstance() returns
 * the running MainApplicaton.
 */
public class MyApp extends Application {

    private static MyApp appInstance;
    private static Handler mHandler;

    public static BluetoothLeService mBluetoothLeService;
    public static BluetoothGatt mBluetoothGatt;
    public static List<BluetoothGattService> gattServices;
    public static String DEVICE_ADDRESS;
    public static String DEVICE_NAME;
    public static BluetoothDevice connectedDevice;

    private UserInfo userInfo;
    private BluetoothAdapter mBluetoothAdapter;

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
        mHandler = new Handler(Looper.getMainLooper());
    }

    public static MyApp getAppInstance() {
        return appInstance;
    }

    /**
     * Runs r on the main thread.
     */
    public static void post(Runnable r) {
        post(r, 0);
    }

    public static void post(Runnable r, int delayMs) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.postDelayed(r, delayMs);
    }

    /**
     * Never null: the login screens fill in the one returned here; after a logout
     * (setUserInfo(null)) an empty one takes its place.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        if (mBluetoothAdapter == null) {
            BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                mBluetoothAdapter = manager.getAdapter();
            }
        }
        return mBluetoothAdapter;
    }

    /**
     * True when the device has a Bluetooth adapter; otherwise says so and returns false.
     */
    public boolean checkBluetooth() {
        if (getBluetoothAdapter() == null) {
            ToastUtil.showShortToast(getString(R.string.bleNotSupported));
            return false;
        }
        return true;
    }
}
