/*
 * Lists Bluetooth devices found by a scan, each row with the device name, its MAC address after a
 * label, and a Connect button. Button clicks go through BaseQuickAdapter's child-click listener,
 * and rows alternate between white and light grey backgrounds.
 */
package com.melteren.watermeter.adapter;

import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;

import java.util.List;

public class ScanDeviceAdapter extends BaseQuickAdapter<BluetoothDevice,BaseViewHolder> {
	/**
	 * Starts at -1, so update refreshes the list for any row index until setCurrentPos stores a
	 * position.
	 */
	private int currentPos = -1;
	public ScanDeviceAdapter(List<BluetoothDevice> data) {
		super(R.layout.scan_device_item, data);
	}

	@Override
	protected void convert(BaseViewHolder helper, BluetoothDevice item) {
		helper.setText(R.id.tvUserName, item.getName());
		helper.setText(R.id.tvState,mContext.getString(R.string.macAddress)+item.getAddress());
		helper.addOnClickListener(R.id.tvReadMeter);
		RelativeLayout rlRoot = (RelativeLayout) helper.getView(R.id.rlRoot);
		helper.setText(R.id.tvReadMeter, R.string.Connect);
		// alternate row backgrounds
		if (helper.getAdapterPosition() % 2 == 0) {
			rlRoot.setBackgroundColor(Color.WHITE);
		}else{
			rlRoot.setBackgroundColor(Color.rgb(0xf0,0xf0,0xf0));
		}
	}

	/**
	 * Redraws every row only when newPos differs from currentPos. This method does not store
	 * newPos, so currentPos changes only through setCurrentPos.
	 */
	public void update(int newPos) {
		if (newPos != currentPos) {
			notifyDataSetChanged();
		}
	}

	public void setCurrentPos(int currentPos){
		this.currentPos = currentPos;
	}
}
