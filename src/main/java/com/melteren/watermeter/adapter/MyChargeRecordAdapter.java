/*
 * Fills recharge history rows with the amount, the date and time of the charge, and the payment
 * channel's name and icon.
 */
package com.melteren.watermeter.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.ChargeRecord;
import com.melteren.watermeter.utils.CommonUtil;

import java.util.List;
import java.util.Locale;

public class MyChargeRecordAdapter extends BaseQuickAdapter<ChargeRecord.ReResultBean.PageListBean, BaseViewHolder> {

    public MyChargeRecordAdapter(List<ChargeRecord.ReResultBean.PageListBean> data){
        super(R.layout.recharge_record_item, data);
    }



    @Override
    protected void convert(BaseViewHolder helper, ChargeRecord.ReResultBean.PageListBean pageListBean) {
        TextView tv_rechargeMoney = helper.getView(R.id.tv_rechargeMoney);
        TextView tv_rechargeDate = helper.getView(R.id.tv_rechargeDate);
        TextView tv_rechargeTime = helper.getView(R.id.tv_rechargeTime);
        TextView tv_rechargeMode = helper.getView(R.id.tv_rechargeMode);
        ImageView img = helper.getView(R.id.img);


        // The amount is held in hundredths and divided as a double before the rmbAddFormat pattern
        // is applied with the device locale; for example, 1250 becomes 12.5.
        tv_rechargeMoney.setText(String.format(Locale.getDefault(), mContext.getString(R.string.rmbAddFormat), pageListBean.getAmount() / 100d));

        // Index 0 of the returned array fills the date view and index 1 fills the time view, so
        // the array needs at least two entries.
        String[] dateTimeFromMillisecond = CommonUtil.getDateTimeFromMillisecond(pageListBean.getCharge_time());
        tv_rechargeDate.setText(dateTimeFromMillisecond[0]);
        tv_rechargeTime.setText(dateTimeFromMillisecond[1]);

        String channel = pageListBean.getChannel();
        // Only the exact string "alipay" selects the Alipay label and icon. Any other channel,
        // null included, is shown as WeChat.
        if ("alipay".equals(channel)) {
            tv_rechargeMode.setText(mContext.getString(R.string.alipay));
            img.setImageResource(R.mipmap.zhifubao_icon_chongzhi);
        } else {
            tv_rechargeMode.setText(mContext.getString(R.string.WeChat));
            img.setImageResource(R.mipmap.weixin_icon_chongzhi);
        }
    }
}
