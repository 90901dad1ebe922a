/*
 * Renders one card per operator-managed area. Name and address are set as they are, while contact,
 * user count and paying-user count are each formatted through a string resource that takes the
 * value as its argument.
 */
package com.melteren.watermeter.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorManageAreaList;

import java.util.List;

public class OperatorManagerAreaAdapter extends BaseQuickAdapter<OperatorManageAreaList.ReResultBean, BaseViewHolder> {
    public OperatorManagerAreaAdapter(List<OperatorManageAreaList.ReResultBean> data) {
        super(R.layout.operator_area_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OperatorManageAreaList.ReResultBean item) {
        helper.setText(R.id.tvAreaName, item.getAreaName());
        // mContext is inherited from BaseQuickAdapter, and getString puts the item value into the
        // resource's format placeholder.
        helper.setText(R.id.tvContacts, mContext.getString(R.string.contacts, item.getUserName()));
        helper.setText(R.id.tvUserNumber, mContext.getString(R.string.userNum, item.getAreaUsersNum()));
        helper.setText(R.id.tvPayUserNumber, mContext.getString(R.string.payUserNum, item.getAreaPayUsersNum()));
        helper.setText(R.id.tvAddress,item.getAddress());
    }
}
