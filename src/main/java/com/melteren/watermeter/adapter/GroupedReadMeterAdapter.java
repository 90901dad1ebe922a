package com.melteren.watermeter.adapter;

import android.util.SparseBooleanArray;
import android.widget.CheckBox;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.manager.bean.operator.ReadMeterResult.ReResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Meter-reading list with a checkbox on each row. Selection is stored by adapter position, not by
 * item, so it only holds while the order of mData stays the same.
 */
public class GroupedReadMeterAdapter extends BaseQuickAdapter<ReResult, BaseViewHolder> {
    private SparseBooleanArray booleanArray;

    public GroupedReadMeterAdapter(List<ReResult> data) {
        super(R.layout.grouped_read_meter_item, data);
        this.booleanArray = new SparseBooleanArray();
    }

    @Override
    protected void convert(BaseViewHolder helper, ReResult item) {
        int adapterPosition = helper.getAdapterPosition();
        CheckBox cbSelect = helper.getView(R.id.cb);
        // Positions with no entry count as unchecked.
        boolean b = booleanArray.get(adapterPosition, false);
        cbSelect.setChecked(b);
        helper.setText(R.id.tvBlueName, item.getMeterNo());

        int isRead = item.getIsRead();
        TextView tvState = helper.getView(R.id.tvState);
        // Any isRead above 0 shows as read. A negative value shows as unread but is not picked by
        // selectUnReadAll, which only takes 0.
        if (isRead > 0) {
            tvState.setText(R.string.hasRead);
            tvState.setTextColor(0xff53bbf8);
        } else {
            tvState.setText(R.string.noRead);
            tvState.setTextColor(0xffffb800);
        }
    }

    /**
     * 全选
     */
    public void selectAll() {
        int size = mData.size();
        for (int i = 0; i < size; i++) {
            // Marks indexes 0 to size-1. A list of 3 sets positions 0, 1 and 2.
            booleanArray.put(i, true);
        }
        notifyDataSetChanged();
    }

    /**
     * 全部反选
     */
    public void cancelAll() {
        booleanArray.clear();
        notifyDataSetChanged();
    }

    /**
     * 根据位置选中或者取消
     */
    public void updateSelectPosition(int position) {
        if (booleanArray.get(position , false)){
            booleanArray.put(position, false);
        }else {
            booleanArray.put(position, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the checked items in list order, or an empty list when nothing is checked.
     */
    public List<ReResult> getSelect() {
        List<ReResult> list = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            boolean b = booleanArray.get(i, false);
            if (b) {
                list.add(mData.get(i));
            }
        }
        return list;
    }

    /**
     * 选择所有未读数据
     */
    public void selectUnReadAll() {
        // Clears the old selection first, so only unread rows stay checked.
        booleanArray.clear();
        for (int i = 0; i < mData.size(); i++) {
            ReResult reResult = mData.get(i);
            if (reResult.getIsRead() == 0){
                booleanArray.put(i, true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 通过传入的数据来更新选中数据
     */
    public void updateSelectData(List<ReResult> data) {
        booleanArray.clear();
        for (int i = 0; i < data.size(); i++) {
            ReResult result = data.get(i);
            if (mData.contains(result)){
                booleanArray.put(i, true);
            }else {
                booleanArray.put(i, false);
            }
        }
        notifyDataSetChanged();
    }
}
