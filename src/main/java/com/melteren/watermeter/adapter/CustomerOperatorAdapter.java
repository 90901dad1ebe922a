/*
 * Binds operator nickname, mobile and address into swipe-to-delete rows. Taps on each row's
 * tv_delete view go to the base class's delete listener along with that row's position.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.customView.recycleView.holder.RecyclerViewHolder;
import com.melteren.watermeter.manager.bean.customer.OperatorsResult;

import java.util.List;

public class CustomerOperatorAdapter extends BaseSliderDeleteAdapter<OperatorsResult.ReResult> {

    public CustomerOperatorAdapter(Context context, List<OperatorsResult.ReResult> data) {
        super(context, data, R.layout.gooorun_customer_operator_item);
    }

    @Override
    protected void onBindData(RecyclerViewHolder holder, OperatorsResult.ReResult item, int position) {
        TextView tvName = (TextView) holder.getView(R.id.tvUserName);
        TextView tvPhone = (TextView) holder.getView(R.id.tvTelephone);
        TextView tvAddress = (TextView) holder.getView(R.id.tvAddress);
        tvName.setText(item.getNickname());
        tvPhone.setText(item.getMobile());
        tvAddress.setText(item.getAddress());
        View v = holder.getView(R.id.tv_delete);
        // The position lives in the delete view's tag, so the single listener attached below
        // reports the current row even after the view is recycled.
        v.setTag(position);
        // A listener is attached only once per view; later binds only update the tag.
        if (!v.hasOnClickListeners()) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A missing delete listener makes the tap a no-op.
                    if (null != mDeleteClickListener) {
                        mDeleteClickListener.onDeleteClick(v, (Integer) v.getTag());
                    }
                }
            });
        }
    }

}
