/*
 * Backs a list of Bluetooth devices, turning each BluetoothDevice into a row with its name, a
 * Chinese label for its bond state and its MAC address. Rows are recycled: a Device object holds
 * the row's three TextViews and is stored as the view tag, so the views are looked up only when a
 * row is first inflated.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.activity.Device;

import java.util.List;

/**
 * 蓝牙设备的显示适配器
 */
public class DeviceListAdapter extends BaseAdapter {
    private LayoutInflater mLayoutInflater;
    private List<BluetoothDevice> mDeviceList;
    private int mLayoutId;
    /**
     * Holds the bond-state label between calls; for each row it is overwritten only when the state
     * matches one of the three constants checked in getView.
     */
    private String  pairInfo;

    public DeviceListAdapter(Context context, List<BluetoothDevice> deviceList, int layoutid) {
        mDeviceList = deviceList;
        mLayoutInflater = LayoutInflater.from(context);
        mLayoutId = layoutid;

    }

    @Override
    public int getCount() {
        return mDeviceList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDeviceList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the device object's hash code, not the list position.
        return mDeviceList.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new Device holder is built only for a freshly inflated row; a recycled row brings its
        // holder back through getTag.
        Device deviceViewHolder = null;
        BluetoothDevice device = mDeviceList.get(position);

        if (convertView == null) {
            deviceViewHolder = new Device();
            convertView =  mLayoutInflater.inflate(mLayoutId, null);
            deviceViewHolder.mDeviceNameTV = (TextView) convertView.findViewById(R.id.deviceNameTV);
            deviceViewHolder.mIsPairTV = (TextView) convertView.findViewById(R.id.isPairTV);
            deviceViewHolder.mMacAddressTV = (TextView) convertView.findViewById(R.id.marAddressTV);
            convertView.setTag(deviceViewHolder);
        } else {
            deviceViewHolder = (Device) convertView.getTag();
        }
        // Any exception from reading or setting the name is swallowed, and the name view keeps the
        // text it already had.
        try{
            deviceViewHolder.mDeviceNameTV.setText(device.getName());

        }catch (Exception e){}
        // Each state is tested on its own: BOND_BONDED gives 已配对, BOND_NONE gives 未配对 and
        // BOND_BONDING gives 正在配对.
        if(device.getBondState()== BluetoothDevice.BOND_BONDED) pairInfo="已配对";
        if(device.getBondState()==BluetoothDevice.BOND_NONE) pairInfo="未配对";
        if(device.getBondState()==BluetoothDevice.BOND_BONDING) pairInfo="正在配对";
        deviceViewHolder.mIsPairTV.setText(pairInfo);
        deviceViewHolder.mMacAddressTV.setText(device.getAddress());
        return convertView;
    }

}
