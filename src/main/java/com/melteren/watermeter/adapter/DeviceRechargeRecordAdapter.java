/*
 * Renders one device recharge record per row. Money and amount are formatted to two decimals, and
 * a utility unit is picked from typeState. A title is built from the converted happen time, and a
 * detail list is rebuilt from inflated name/value rows for whichever optional fields are present.
 */
package com.melteren.watermeter.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.QueryRechargeRecordResultBean;
import com.melteren.watermeter.utils.CommonUtil;

import java.util.List;
import java.util.Locale;

/**
 * 充值记录Adapter(设备)
 */

public class DeviceRechargeRecordAdapter extends BaseQuickAdapter<QueryRechargeRecordResultBean.ReParam, BaseViewHolder> {

    public DeviceRechargeRecordAdapter(List<QueryRechargeRecordResultBean.ReParam> data) {
        super(R.layout.item_device_recharge_record, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryRechargeRecordResultBean.ReParam item) {
        ImageView ivIcon = helper.getView(R.id.iv_icon);
        TextView tvTitle = helper.getView(R.id.tv_title);
        LinearLayout llContent = helper.getView(R.id.ll_content);
        TextView tvMoney = helper.getView(R.id.tv_money);
        TextView tvAmount = helper.getView(R.id.tv_amount);
        TextView tvAmountType = helper.getView(R.id.tv_amount_type);

        // The icon is hidden for every record in this adapter.
        ivIcon.setVisibility(View.GONE);

        String dChargeMoney = item.getD_ChargeMoney();
        // Null or non-numeric text makes parsing throw. The exception is printed and the raw
        // string is shown unchanged. Otherwise "12.5" becomes "12.50", using the default locale's
        // decimal separator.
        try {
            double dChargeMoneyD = Double.parseDouble(dChargeMoney);
            dChargeMoney = String.format(Locale.getDefault(), "%.2f", dChargeMoneyD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvMoney.setText(dChargeMoney);

        String dChargeAmount = item.getD_ChargeAmount();
        // The amount is formatted the same way and reused in the title, so the title and the
        // amount field show the same figure.
        try {
            double dChargeAmountD = Double.parseDouble(dChargeAmount);
            dChargeAmount = String.format(Locale.getDefault(), "%.2f", dChargeAmountD);
        } catch (Exception e) {
            e.printStackTrace();
        }
        tvAmount.setText(dChargeAmount);
        String s = "";
        // typeState 0, 1 and 2 pick the water, gas and electricity unit strings. Null or any other
        // value leaves the unit empty.
        if (item.getTypeState() != null) {
            if (item.getTypeState() == 0) {
                s = mContext.getString(R.string.unitWater);
            } else if (item.getTypeState() == 1) {
                s = mContext.getString(R.string.unitGas);
            } else if (item.getTypeState() == 2) {
                s = mContext.getString(R.string.unitEle);
            }
        }
        tvAmountType.setText(mContext.getString(R.string.amountType, s));

        // Converts the happen date from the df5 pattern to df11 for the title, while the detail
        // row below shows the raw date string.
        String happenTime = CommonUtil.getCustomDateStr(item.getD_HappenDate(), CommonUtil.df5, CommonUtil.df11);
        tvTitle.setText(mContext.getString(R.string.hasBuy, happenTime, dChargeAmount, s));

        // Clearing is needed because a recycled row would otherwise keep detail views from an
        // earlier record.
        llContent.removeAllViews();

        if (!TextUtils.isEmpty(item.getDK_Name())) {
            llContent.addView(getItemView(mContext.getString(R.string.payType), item.getDK_Name()));
        }
        // A null isApp adds no row; 0 shows card and any other value shows phone.
        if (item.getD_IsApp() != null)
            llContent.addView(getItemView(mContext.getString(R.string.payRes), item.getD_IsApp() == 0 ? mContext.getString(R.string.card) : mContext.getString(R.string.phone)));
        if (!TextUtils.isEmpty(item.getD_HappenDate())) {
            llContent.addView(getItemView(mContext.getString(R.string.payTime), item.getD_HappenDate()));
        }
        if (!TextUtils.isEmpty(item.getOperatorName())) {
            llContent.addView(getItemView(mContext.getString(R.string.payer), item.getOperatorName()));
        }
    }

    private View getItemView(String name, String value) {
        // With a null parent, the root's layout attributes are not applied, and addView later
        // gives the view LinearLayout's default layout parameters.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_device_recharge_record_item, null);
        TextView tvName = view.findViewById(R.id.tv_name);
        TextView tvValue = view.findViewById(R.id.tv_value);
        tvName.setText(name);
        tvValue.setText(value);
        return view;
    }

}
