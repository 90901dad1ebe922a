/*
 * Lists Bluetooth devices by name and MAC address, each with a check button whose taps go through
 * the child click listener. Row backgrounds alternate by position.
 */
package com.melteren.watermeter.adapter;

import android.bluetooth.BluetoothDevice;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;

import java.util.List;

public class DeviceCheckAdapter extends BaseQuickAdapter<BluetoothDevice, BaseViewHolder> {

    /**
     * -1 means no position has been stored yet; only setCurrentPos changes it.
     */
    private int currentPos = -1;

    public DeviceCheckAdapter(List<BluetoothDevice> data) {
        super(R.layout.device_check_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BluetoothDevice item) {
        helper.setText(R.id.tvUserName, item.getName());
        helper.setText(R.id.tvState, mContext.getString(R.string.macAddress) + item.getAddress());
        helper.addOnClickListener(R.id.tvReadMeter);
        RelativeLayout rlRoot = helper.getView(R.id.rlRoot);
        helper.setText(R.id.tvReadMeter, R.string.check);
        // Even positions use click_bg and odd positions use click_bg1.
        if (helper.getAdapterPosition() % 2 == 0) {
            rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.click_bg));
        } else {
            rlRoot.setBackground(mContext.getResources().getDrawable(R.drawable.click_bg1));
        }
    }

    /**
     * Redraws all rows only when pos differs from the stored currentPos. With currentPos 2,
     * update(2) does nothing and update(3) refreshes, and currentPos itself stays unchanged.
     */
    public void update(int pos) {
        if (pos != currentPos) {
            notifyDataSetChanged();
        }
    }

    public void setCurrentPos(int currentPos) {
        this.currentPos = currentPos;
    }


}
