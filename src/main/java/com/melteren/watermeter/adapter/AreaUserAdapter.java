/*
 * Binds each area user's meter number, name and mobile into a manager_user_item row, stripes rows
 * by adapter position, and shows a divider view only under certain last rows.
 */
package com.melteren.watermeter.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.AreaUserList;

import java.util.List;

public class AreaUserAdapter extends BaseQuickAdapter<AreaUserList.ReResultBean, BaseViewHolder> {

    public AreaUserAdapter(List<AreaUserList.ReResultBean> data) {
        super(R.layout.manager_user_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaUserList.ReResultBean item) {
        helper.setText(R.id.tvUserId, item.getMeterNo());
        helper.setText(R.id.tvUserName, item.getUserName());
        helper.setText(R.id.tvUserPhone, item.getMobile());
        View v1 = helper.getView(R.id.v1);
        LinearLayout llRoot = helper.getView(R.id.llRoot);
        // Even positions get a light blue background and always hide v1, while odd positions are
        // white.
        if (helper.getAdapterPosition() % 2 == 0) {
            llRoot.setBackgroundColor(0xffebf6ff); // 235/246/255 #ebf6ff
            v1.setVisibility(View.GONE);
        } else {
            llRoot.setBackgroundColor(Color.WHITE);
            // v1 shows only when an odd row is also the last. With 4 items, position 3 shows it.
            // With 5 items the last position is 4, which is even, so v1 stays hidden.
            if (helper.getAdapterPosition() == mData.size() - 1) {
                v1.setVisibility(View.VISIBLE);
            }else{
                v1.setVisibility(View.GONE);
            }
        }
    }

}
