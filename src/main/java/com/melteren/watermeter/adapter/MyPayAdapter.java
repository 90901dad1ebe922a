/*
 * Fills payment bill rows with the creation time, money, usage amount, a usage label chosen by
 * device class, and a paid or unpaid badge. The UserInfo is fetched from the application once in
 * the constructor. The adapter keeps that one instance, so every row's label comes from its device
 * type.
 */
package com.melteren.watermeter.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.PayInfoList;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.DeviceTypeUtil;

import java.util.List;

public class MyPayAdapter extends BaseQuickAdapter<PayInfoList.PayInfo, BaseViewHolder> {

    /**
     * This is read once in the constructor and is not refreshed anywhere in this adapter.
     */
    private UserInfo info;

    public MyPayAdapter(List<PayInfoList.PayInfo> data){
        super(R.layout.pay_item, data);
        info = MyApp.getAppInstance().getUserInfo();
    }

    @Override
    protected void convert(BaseViewHolder helper, PayInfoList.PayInfo payInfo) {
        TextView tv_payDate = helper.getView(R.id.tv_payDate);
        TextView tv_useWater = helper.getView(R.id.tv_useWater);
        TextView tv_payMoney = helper.getView(R.id.tv_payMoney);
        TextView tv_payState = helper.getView(R.id.tv_payState);
        TextView tvUseType = helper.getView(R.id.tvUseType);

        tv_payDate.setText(payInfo.getCreateTime());
        tv_payMoney.setText(payInfo.getMoney());
        tv_useWater.setText(CommonUtil.getNotNullString(payInfo.getAmount(), "0.00"));

        // 按设备分类显示用量名称
        switch (DeviceTypeUtil.getDeviceNameClassify(info.getDeviceType())) {
            case DeviceTypeUtil.NAME_WATER_METER:
                tvUseType.setText(R.string.monthUserWater);
                break;
            case DeviceTypeUtil.NAME_GAS_METER:
                tvUseType.setText(R.string.monthUserGas);
                break;
            case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                tvUseType.setText(R.string.monthUserEle);
                break;
            default:
                // Other device classes get the generic usage label.
                tvUseType.setText(R.string.monthUse);
                break;
        }

        // Only status 0 gets the unpaid background; any other value counts as paid. The text stays
        // white in both cases.
        if(0 == payInfo.getStatus()) {
            tv_payState.setTextColor(Color.WHITE);
            tv_payState.setBackgroundResource(R.drawable.pay_unpaid_bg);
        } else {
            tv_payState.setTextColor(Color.WHITE);
            tv_payState.setBackgroundResource(R.drawable.pay_paid_bg);
        }
    }
}
