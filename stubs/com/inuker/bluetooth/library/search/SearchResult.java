/*
 * Stand-in for BluetoothKit's SearchResult (com.inuker.bluetooth:library), which no registry
 * serves: one found device with its signal strength and advertisement.
 */
package com.inuker.bluetooth.library.search;

import android.bluetooth.BluetoothDevice;

public class SearchResult {

    public BluetoothDevice device;
    public int rssi;
    public byte[] scanRecord;

    public SearchResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
    }

    public String getName() {
        return device.getName();
    }

    public String getAddress() {
        return device != null ? device.getAddress() : "";
    }
}
