/*
 * Binds each large-price result to a swipe-to-delete row that shows its AK_Name and MK_Name. Taps
 * on the delete view go to the base adapter's delete listener, together with the row position.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.recycleView.holder.RecyclerViewHolder;
import com.melteren.watermeter.manager.bean.customer.LargePriceResult;

import java.util.List;

public class LargePriceAdapter extends BaseSliderDeleteAdapter<LargePriceResult.ReResult> {


    public LargePriceAdapter(Context context, List<LargePriceResult.ReResult> items) {
        super(context, items, R.layout.large_price_item);
    }

    @Override
    protected void onBindData(RecyclerViewHolder viewHolder, LargePriceResult.ReResult item, int position) {
        TextView tvPriceName = (TextView) viewHolder.getView(R.id.tvPriceName);
        TextView tvMeterType = (TextView) viewHolder.getView(R.id.tvMeterType);
        tvPriceName.setText(item.getAK_Name());
        tvMeterType.setText(item.getMK_Name());

        View tv_delete = viewHolder.getView(R.id.tv_delete);
        // The tag is refreshed on every bind, but the listener is attached only once per view. A
        // recycled delete view therefore reports the position it was last bound to, not the
        // position it had when the listener was attached.
        tv_delete.setTag(position);
        if (!tv_delete.hasOnClickListeners()) {
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeleteClickListener != null) {
                        mDeleteClickListener.onDeleteClick(v,(int) v.getTag());
                    }
                }
            });
        }
    }
}
