/*
 * Holds a clicked device list item id and its Bluetooth device.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.bluetooth.BluetoothDevice;

public class TouchObject {
    public int clickDeviceItemId;//点击当前设备的Item
    public BluetoothDevice bluetoothDevice;//当前连接设备的类
}
