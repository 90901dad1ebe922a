/*
 * Selectable price list: the base class restores each row's checkbox by position, and setContent
 * binds only the AK_Name text.
 */
package com.melteren.watermeter.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.manager.bean.customer.LargePriceResult;

import java.util.List;

public class CustomerPriceSelectAdapter extends BaseMultiSelectionAdapter<LargePriceResult.ReResult> {

    /**
     * The caller supplies the layout, which is expected to contain both cbSelect and tvContent.
     */
    public CustomerPriceSelectAdapter(int layoutResId, @Nullable List<LargePriceResult.ReResult> data) {
        super(layoutResId, data);
    }

    @Override
    protected void setContent(BaseViewHolder holder, LargePriceResult.ReResult item) {
        holder.setText(R.id.tvContent, item.getAK_Name());
    }
}
