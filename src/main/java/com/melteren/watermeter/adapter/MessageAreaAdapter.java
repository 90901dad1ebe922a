/*
 * Lists operator area names, one per row, and registers the cb view in each row as a child-click
 * target.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorManageAreaList;

import java.util.List;

public class MessageAreaAdapter extends BaseQuickAdapter<OperatorManageAreaList.ReResultBean, BaseViewHolder> {

    public MessageAreaAdapter(List<OperatorManageAreaList.ReResultBean> data) {
        super(R.layout.message_area_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperatorManageAreaList.ReResultBean item) {
        helper.setText(R.id.tvAreaName, item.getAreaName());
        // Taps on cb reach the adapter's item child click listener instead of the row click
        // listener.
        helper.addOnClickListener(R.id.cb);
    }
}
