package com.melteren.watermeter.modules.ble;

/**
 * Connection events of {@link BleHelper}: the GATT status and the new BluetoothProfile state.
 */
public interface BleConnectionCallback {
    void onConnectionStateChange(int status, int newState);

    void onFail(int errorCode);
}
