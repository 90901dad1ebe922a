/*
 * Shows the user's devices as rows, each with a name and a logo loaded from its URL that falls
 * back to my_normall_photo. Row taps and delete taps go to two optional listeners. The listeners
 * are set together through setOnItemClickListener and are read only when a click happens, so they
 * may be set after binding. update swaps the whole list and redraws every row.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.DeviceListBean;
import com.melteren.watermeter.customView.recycleView.OnItemClickListener;
import com.melteren.watermeter.customView.recycleView.OnItemDeleteClickListener;
import com.melteren.watermeter.utils.GlideUtil;

import java.util.List;

/**
 * 设备列表的适配器
 */
public class MyDeviceAdapter extends RecyclerView.Adapter<MyDeviceAdapter.MyHolder> {

    /**
     * The list is held by reference, and getItemCount and onBindViewHolder read it directly, so it
     * must not be null.
     */
    private List<DeviceListBean.HomeDeviceListBean> datas;
    private LayoutInflater inflater;
    private Context mContext;

    public MyDeviceAdapter(Context context, List<DeviceListBean.HomeDeviceListBean> datas) {
        this.mContext = context;
        this.datas = datas;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.water_meter_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        DeviceListBean.HomeDeviceListBean bean = datas.get(position);
        holder.tvMeterName.setText(bean.getDeviceName());
        GlideUtil.loadUrl(mContext, bean.getDeviceLogoURL(), R.mipmap.my_normall_photo, holder.imgUser);

        // Listeners are created again on each bind and look up the holder's adapter position at
        // click time. A row that moved since binding therefore reports its current index, and a
        // row already removed reports RecyclerView.NO_POSITION.
        holder.pop_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int adapterPosition = holder.getAdapterPosition();
                    clickListener.onItemClick(v, adapterPosition);
                }
            }
        });

        holder.tvItemDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                // The delete listener is optional, and a tap is ignored while it is null.
                if (deleteListener != null) {
                    deleteListener.onItemDeleteClick(v, adapterPosition);
                }
            }
        });
    }

    private OnItemClickListener clickListener;
    private OnItemDeleteClickListener deleteListener;

    public void setOnItemClickListener(OnItemClickListener clickListener, OnItemDeleteClickListener deleteListener) {
        this.clickListener = clickListener;
        this.deleteListener = deleteListener;
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replacing the list triggers a full data-set change, so every visible row is rebound and no
     * item animations run.
     */
    public void update(List<DeviceListBean.HomeDeviceListBean> deviceListBeenList) {
        this.datas = deviceListBeenList;
        notifyDataSetChanged();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.pop_item)
        LinearLayout pop_item;
        @BindView(R.id.img_user)
        ImageView imgUser;
        @BindView(R.id.tv_meterName)
        TextView tvMeterName;
        @BindView(R.id.tv_itemDelete)
        TextView tvItemDelete;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
