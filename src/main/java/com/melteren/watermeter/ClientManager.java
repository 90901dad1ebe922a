package com.melteren.watermeter;

import com.inuker.bluetooth.library.BluetoothClient;

/**
 * Holds the one BluetoothKit client the screens share for device searches.
 */
public final class ClientManager {

    private static BluetoothClient mClient;

    private ClientManager() {
    }

    public static synchronized BluetoothClient getClient() {
        if (mClient == null) {
            mClient = new BluetoothClient(MainApplicaton.getContext());
        }
        return mClient;
    }
}
