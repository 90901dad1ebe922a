package com.melteren.watermeter.modules.ble;

/**
 * Reply of a device, handed on by {@link BleHelper} once a frame of the current send type is
 * complete: a text (hex reply, characteristic UUID or result) and the collected frame buffers.
 */
public interface GetDataCallback {
    void onGetData(String data, byte[] setData, byte[] rechargeData, byte[] clearData);
}
