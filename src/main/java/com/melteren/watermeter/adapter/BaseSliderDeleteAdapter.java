/*
 * Base adapter that inflates one layout for every row and keeps the row position in the item
 * view's tag. It passes binding to onBindData. One adapter-wide click listener reads that tag back
 * to report item clicks, and subclasses wire delete views to mDeleteClickListener.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melteren.watermeter.customView.recycleView.holder.RecyclerViewHolder;

import java.util.List;

/**
 * 侧滑删除适配器基础类
 */

public abstract class BaseSliderDeleteAdapter<T> extends RecyclerView.Adapter<RecyclerViewHolder> implements View.OnClickListener {

    private OnItemClickListener mListener;
    /**
     * Protected so subclasses can call it from their own delete views; it stays null until
     * setOnDeleteClickListener runs.
     */
    protected OnDeleteClickLister mDeleteClickListener;
    private int mLayoutId;
    private Context mContext;
    private List<T> mData;

    BaseSliderDeleteAdapter(Context context, List<T> data, int layoutId) {
        this.mContext = context;
        this.mData = data;
        this.mLayoutId = layoutId;
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
        // The adapter itself handles clicks for every row, so onClick depends on the tag set in
        // onBindViewHolder.
        view.setOnClickListener(this);
        RecyclerViewHolder holder = new RecyclerViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, int position) {
        // The tag is refreshed on each bind, so a recycled view reports its current position.
        holder.itemView.setTag(position);
        onBindData(holder, mData.get(position), position);
    }

    /**
     * 绑定数据
     *
     * @param holder
     * @param data
     */
    protected abstract void onBindData(RecyclerViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before a listener is set are ignored.
        if (mListener != null) {
            mListener.onItemClick(this, v, (Integer) v.getTag());
        }
    }

    public void setOnItemClickListener(OnItemClickListener mListener) {
        this.mListener = mListener;
    }


    public void setOnDeleteClickListener(OnDeleteClickLister listener) {
        this.mDeleteClickListener = listener;
    }

    /**
     * Swaps in the given list reference without copying it, then redraws all rows.
     */
    public void setNewData(List<T> data) {
        this.mData = data;
        notifyDataSetChanged();
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public interface OnDeleteClickLister {
        public void onDeleteClick(View view, int position);
    }

}
