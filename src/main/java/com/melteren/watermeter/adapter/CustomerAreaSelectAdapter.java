/*
 * Selectable area list: the base class restores each row's checkbox by position, then setContent
 * binds the area name and an arrow.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorManageAreaList;

import java.util.List;

public class CustomerAreaSelectAdapter extends BaseMultiSelectionAdapter<OperatorManageAreaList.ReResultBean> {

    public CustomerAreaSelectAdapter(List<OperatorManageAreaList.ReResultBean> data) {
        super(R.layout.gooorun_item_customer_area, data);
    }

    @Override
    protected void setContent(BaseViewHolder holder, OperatorManageAreaList.ReResultBean item) {
        // Makes cbSelect a child click target, so checkbox taps reach the adapter's child click
        // listener.
        holder.addOnClickListener(R.id.cbSelect);
        holder.setText(R.id.tvAreaName, item.getAreaName());
        // The arrow is visible only when isChild equals 1.
        holder.setVisible(R.id.imgNext, item.getIsChild() == 1);
    }

}
