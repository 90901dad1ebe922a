/*
 * Shows meter search results with the ID card name, meter number and address, plus a device type
 * name that DeviceTypeUtil resolves from meterType.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.MeterInfoResult;
import com.melteren.watermeter.utils.DeviceTypeUtil;

import java.util.List;

public class DeviceSearchAdapter extends BaseQuickAdapter<MeterInfoResult.ReResult, BaseViewHolder> {

    public DeviceSearchAdapter(List<MeterInfoResult.ReResult> data) {
        super(R.layout.device_search_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MeterInfoResult.ReResult item) {
        // The user-name view shows getIdCardName, not a separate name field.
        helper.setText(R.id.tvUserName, item.getIdCardName());
        helper.setText(R.id.tvMeterNo, item.getMeterNo());
        // The same resolved type name fills both tvDeviceName and tvDeviceType.
        helper.setText(R.id.tvDeviceName, DeviceTypeUtil.getDeviceTypeName(mContext, item.getMeterType()));
        helper.setText(R.id.tvDeviceType, DeviceTypeUtil.getDeviceTypeName(mContext, item.getMeterType()));
        helper.setText(R.id.tvAddress, item.getAddress());
    }

}
