/*
 * Receives the outcome of a BLE scan, and each device found with its signal strength and raw scan
 * record.
 */
package com.melteren.watermeter.modules.ble;

import android.bluetooth.BluetoothDevice;

/**
 * Scan results of {@link BleHelper#startScan(BleScanResultCallback)}.
 */
public interface BleScanResultCallback {
    void onSuccess();

    void onFail();

    void onFindDevice(BluetoothDevice device, int rssi, byte[] scanRecord);
}
