/*
 * Keeps one Android GATT client link to a meter and turns its callbacks into broadcasts that stay
 * inside the app. A bound client calls initialize and then connect with an address. The system
 * answers through mGattCallback: on connect it broadcasts ACTION_GATT_CONNECTED and starts service
 * discovery, broadcasts when discovery succeeds, and forwards each read or notified value as
 * ACTION_DATA_AVAILABLE. After discovery the client can switch notifications on and write
 * characteristics through this service. A successful connect also publishes the link to MyApp's
 * static fields, and unbinding closes the link.
 */
package com.melteren.watermeter.device.service;

import android.app.Service;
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
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import com.melteren.watermeter.MyApp;

import java.util.List;
import java.util.UUID;

/**
 * Bound service holding the GATT link to one meter. Connection changes, discovered services and
 * notified data are broadcast inside the app as NAME_WATER_METER.ACTION_*; notified bytes travel
 * in NAME_WATER_METER.EXTRA_DATA.
 */
public class BluetoothLeService extends Service {
    private static final String TAG = "BluetoothLeService";

    public static final String ACTION_GATT_CONNECTED = "NAME_WATER_METER.ACTION_GATT_CONNECTED";
    public static final String ACTION_GATT_DISCONNECTED = "NAME_WATER_METER.ACTION_GATT_DISCONNECTED";
    public static final String ACTION_GATT_SERVICES_DISCOVERED = "NAME_WATER_METER.ACTION_GATT_SERVICES_DISCOVERED";
    public static final String ACTION_DATA_AVAILABLE = "NAME_WATER_METER.ACTION_DATA_AVAILABLE";
    public static final String EXTRA_DATA = "NAME_WATER_METER.EXTRA_DATA";

    /**
     * Client Characteristic Configuration descriptor, written to switch notifications on.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Cached after the first successful lookup, so later initialize calls skip the system service
     * call.
     */
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Address that mBluetoothGatt was opened for; connect compares against it to decide whether to
     * reuse the link, and close clears it together with the link.
     */
    private String mBluetoothDeviceAddress;
    private BluetoothGatt mBluetoothGatt;

    /**
     * The Bluetooth stack calls these methods on its own binder thread, not the main thread, so
     * they only log and post broadcasts.
     */
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Status is not checked here; only the final connected and disconnected states act,
            // and the connecting and disconnecting states are ignored.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                broadcastUpdate(ACTION_GATT_CONNECTED);
                // Discovery starts only after the connected broadcast has gone out. Its result
                // comes later in onServicesDiscovered; the logged boolean only says whether
                // discovery was started.
                Log.i(TAG, "Connected, discovering services: " + gatt.discoverServices());
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                broadcastUpdate(ACTION_GATT_DISCONNECTED);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // When discovery fails, no broadcast is sent, so listeners waiting for it get nothing
            // beyond the log line.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
            } else {
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    private void broadcastUpdate(String action) {
        Intent intent = new Intent(action);
        // Restricting the intent to this package keeps meter data from reaching receivers in other
        // apps.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    private void broadcastUpdate(String action, BluetoothGattCharacteristic characteristic) {
        Intent intent = new Intent(action);
        intent.setPackage(getPackageName());
        byte[] data = characteristic.getValue();
        // When the value is null or empty, the action is still sent but without EXTRA_DATA, so
        // receivers must allow for a missing extra.
        if (data != null && data.length > 0) {
            intent.putExtra(EXTRA_DATA, data);
        }
        sendBroadcast(intent);
    }

    /**
     * Returned from onBind so that a client in the same process can call the service's methods
     * directly.
     */
    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Closing when the client unbinds releases the GATT client, so the link does not outlive
        // the screen that used it.
        close();
        return super.onUnbind(intent);
    }

    /**
     * Looks up the adapter once. False when the device has no Bluetooth.
     */
    public boolean initialize() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }
        // The adapter is fetched again on every call, even when the manager is already cached.
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }
        return true;
    }

    /**
     * Starts a GATT connection; the result arrives as a broadcast. The same address reuses the
     * open link.
     */
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null || address.length() == 0) {
            Log.w(TAG, "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }
        // Same address and a live GATT object: the existing client is asked to reconnect instead
        // of a new one being created.
        if (address.equals(mBluetoothDeviceAddress) && mBluetoothGatt != null) {
            return mBluetoothGatt.connect();
        }
        final BluetoothDevice device;
        try {
            device = mBluetoothAdapter.getRemoteDevice(address);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, "Invalid address: " + address);
            return false;
        }
        // The previous link, which belongs to another address, is closed first so its GATT client
        // is released before a new one is opened.
        if (mBluetoothGatt != null) {
            mBluetoothGatt.close();
        }
        // autoConnect false makes a direct connection attempt now; TRANSPORT_LE forces Bluetooth
        // LE on dual-mode devices.
        mBluetoothGatt = device.connectGatt(this, false, mGattCallback, BluetoothDevice.TRANSPORT_LE);
        if (mBluetoothGatt == null) {
            return false;
        }
        // The address and the MyApp fields are updated only once a GATT object exists; on failure
        // they keep their earlier values.
        mBluetoothDeviceAddress = address;
        MyApp.mBluetoothGatt = mBluetoothGatt;
        MyApp.connectedDevice = device;
        return true;
    }

    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // This only drops the link. The GATT object remains, so connect with the same address can
        // reconnect it, and close is still needed to free it.
        mBluetoothGatt.disconnect();
    }

    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        // Clearing the address sends the next connect down the full path, which builds a new GATT
        // object.
        mBluetoothGatt.close();
        mBluetoothGatt = null;
        mBluetoothDeviceAddress = null;
    }

    public List<BluetoothGattService> getSupportedGattServices() {
        // Returns null when there is no link, and the list is complete only after
        // ACTION_GATT_SERVICES_DISCOVERED.
        if (mBluetoothGatt == null) return null;
        return mBluetoothGatt.getServices();
    }

    /**
     * Turns notifications of the characteristic on or off, locally and in its CCC descriptor.
     */
    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return;
        }
        // The local call only routes notifications to the callback; the descriptor write is what
        // tells the meter to send them.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor != null) {
            descriptor.setValue(enabled ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
            // The write is asynchronous and Android runs one GATT operation at a time, so a
            // characteristic write started before this one completes can be refused.
            mBluetoothGatt.writeDescriptor(descriptor);
        }
    }

    public boolean writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            return false;
        }
        // The value must already be set on the characteristic; the return value only says whether
        // the write was started.
        return mBluetoothGatt.writeCharacteristic(characteristic);
    }
}
