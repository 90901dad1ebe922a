package com.melteren.watermeter.modules.ble;

/**
 * GATT events of {@link BleHelper} after a connection: service discovery, reads and writes.
 */
public interface BleReadOrWriteCallback {
    void onReadSuccess();

    void onReadFail(int errorCode);

    void onWriteSuccess();

    void onWriteFail(int errorCode);

    void onServicesDiscovered(int status);

    void onDiscoverServicesFail(int errorCode);
}
