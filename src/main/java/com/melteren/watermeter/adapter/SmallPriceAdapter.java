/*
 * Shows one row per price item, setting its P_Name, its AK_Name and its P_Price1 value as the
 * total straight from the bean's getters.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.manager.bean.customer.SmallPriceResult;

import java.util.List;

public class SmallPriceAdapter extends BaseQuickAdapter<SmallPriceResult.ReResultBean,BaseViewHolder> {
    public SmallPriceAdapter(List<SmallPriceResult.ReResultBean> data) {
        super(R.layout.small_price_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SmallPriceResult.ReResultBean item) {
        helper.setText(R.id.tvPriceName,item.getP_Name());
        helper.setText(R.id.tvLargePriceName,item.getAK_Name());
        helper.setText(R.id.tvTotalPrice,item.getP_Price1());
    }
}
