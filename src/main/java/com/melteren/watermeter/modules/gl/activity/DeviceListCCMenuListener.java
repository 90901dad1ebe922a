package com.melteren.watermeter.modules.gl.activity;

import android.bluetooth.BluetoothDevice;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.melteren.watermeter.MainApplicaton;

/**
 * Long press on the classic device list: remembers the pressed device in the shared TouchObject
 * and offers group 1 items 1 pair, 2 connect, 3 unpair, which the list screens handle in
 * onContextItemSelected.
 */
public class DeviceListCCMenuListener implements View.OnCreateContextMenuListener {

    private final ListView mDeviceListView;

    public DeviceListCCMenuListener(ListView deviceListView) {
        this.mDeviceListView = deviceListView;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        if (!(menuInfo instanceof AdapterView.AdapterContextMenuInfo)) {
            return;
        }
        int position = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        Object item = mDeviceListView.getItemAtPosition(position);
        if (!(item instanceof BluetoothDevice)) {
            return;
        }
        BluetoothDevice device = (BluetoothDevice) item;
        TouchObject touchObject = MainApplicaton.getInstance().getmTouchObject();
        touchObject.clickDeviceItemId = position;
        touchObject.bluetoothDevice = device;

        menu.setHeaderTitle(device.getName() + "\n" + device.getAddress());
        menu.add(1, 1, 0, "配对");
        menu.add(1, 2, 0, "连接");
        menu.add(1, 3, 0, "取消配对");
    }
}
