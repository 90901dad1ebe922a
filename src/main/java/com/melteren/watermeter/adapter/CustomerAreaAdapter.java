/*
 * Shows each operator-managed area as a plain row holding only its area name.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorManageAreaList;

import java.util.List;

public class CustomerAreaAdapter extends BaseQuickAdapter<OperatorManageAreaList.ReResultBean, BaseViewHolder> {

    public CustomerAreaAdapter(List<OperatorManageAreaList.ReResultBean> data) {
        // Uses gooorun_item_customer_area2, unlike the selectable variant, which uses
        // gooorun_item_customer_area.
        super(R.layout.gooorun_item_customer_area2, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperatorManageAreaList.ReResultBean item) {
        helper.setText(R.id.tvAreaName, item.getAreaName());
    }

}
