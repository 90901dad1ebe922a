/*
 * Keeps checkbox state in a SparseBooleanArray keyed by adapter position rather than in the
 * recycled views. Each bind re-applies cbSelect from that array before subclasses fill the rest
 * through setContent.
 */
package com.melteren.watermeter.adapter;

import android.support.annotation.Nullable;
import android.util.SparseBooleanArray;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 修复带选择功能的RecyclerView, 当条目被重新复用时选择项被随机设置的bug
 */

public abstract class BaseMultiSelectionAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Keys are positions, not items, so inserting or removing data shifts which items count as
     * selected.
     */
    protected SparseBooleanArray booleanArray = new SparseBooleanArray();

    public BaseMultiSelectionAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        // 解决条目复用导致的选中状态随机
        if (booleanArray.get(holder.getAdapterPosition(), false)) {
            holder.setChecked(R.id.cbSelect, true);
        } else {
            holder.setChecked(R.id.cbSelect, false);
        }
        setContent(holder, item);
    }

    /**
     * Flips the flag at pos, with a missing entry read as false, then redraws every row.
     */
    public void updateSelect(int pos) {
        if (booleanArray.get(pos, false)) {
            booleanArray.put(pos, false);
        } else {
            booleanArray.put(pos, true);
        }
        notifyDataSetChanged();
    }

    /**
     * Walks every data index and collects the flagged items in list order. It returns an empty
     * list when none are flagged.
     */
    public List<T> getSelectData() {
        List<T> selectList = new ArrayList<>();
        for (int i = 0; i < mData.size(); i++) {
            if (booleanArray.get(i, false)) {
                selectList.add(mData.get(i));
            }
        }
        return selectList;
    }

    protected abstract void setContent(BaseViewHolder holder, T item);
}
