/*
 * Lists operator permissions as checkable rows. Before any binding, it seeds the base class
 * selection array from each permission's typeState.
 */
package com.melteren.watermeter.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.manager.bean.customer.OperatorBean;

import java.util.List;

public class CustomerAuthAdapter extends BaseMultiSelectionAdapter<OperatorBean.ReResult.Auth> {

    public CustomerAuthAdapter(int layoutResId, @Nullable List<OperatorBean.ReResult.Auth> data) {
        super(layoutResId, data);
        // Index i matches the adapter position. A typeState of 1 preselects the row, any other
        // value clears it, and a null list seeds nothing.
        for (int i = 0; data != null && i < data.size(); i++) {
            if (data.get(i).getTypeState() == 1) {
                booleanArray.put(i, true);
            } else {
                booleanArray.put(i, false);
            }
        }
    }

    @Override
    protected void setContent(BaseViewHolder holder, OperatorBean.ReResult.Auth item) {
        holder.setText(R.id.tvContent, item.getTypeName());
        // Sets cbSelect again from the same flag that the base convert already applied.
        holder.setChecked(R.id.cbSelect, booleanArray.get(holder.getAdapterPosition(), false));
    }
}
