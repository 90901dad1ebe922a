/*
 * Backs a pop-up ListView of devices, each row showing the device logo, its name and a check image
 * on the selected row. The selected index comes from a device id when the adapter is built or
 * refreshed with updateView. It can also be set directly by position through setSelectPos,
 * setSelectPosition and updateViewAndSetSelectPos. getView compares each row's position with that
 * index, and rows reuse their inflated views through a ViewHolder kept in the view tag.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.DeviceListBean;
import com.melteren.watermeter.customView.CircleImageView;
import com.melteren.watermeter.utils.GlideUtil;

import java.util.List;

public class PopLvAdapter extends BaseAdapter {
    private Context mContext;
    private List<DeviceListBean.HomeDeviceListBean> datas;
    private LayoutInflater inflater;
    /**
     * Index of the checked row, 0 by default. A lookup by id that finds no match leaves it
     * unchanged.
     */
    private int selectPosition;

    public PopLvAdapter(Context context, List<DeviceListBean.HomeDeviceListBean> datas, long curDeviceSignCode) {
        this.datas = datas;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        // Linear scan for the first device whose id equals curDeviceSignCode. If ids repeat, the
        // earliest row wins.
        for (int i = 0; i < datas.size(); i++) {
            if (datas.get(i).getDeviceId() == curDeviceSignCode) {
                selectPosition = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        return datas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A null view means a fresh row: inflate it and cache the three child views in the tag, so
        // recycled rows skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.pop_item, viewGroup, false);
            holder.imgUser = (CircleImageView) view.findViewById(R.id.img_user);
            holder.imgSelect = (ImageView) view.findViewById(R.id.img_select);
            holder.tvMeterName = (TextView) view.findViewById(R.id.tv_meterName);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        DeviceListBean.HomeDeviceListBean homeDeviceListBean = datas.get(position);
        GlideUtil.loadUrl(mContext, homeDeviceListBean.getDeviceLogoURL(), R.mipmap.my_normall_photo_small, holder.imgUser);
        holder.tvMeterName.setText(homeDeviceListBean.getDeviceName());
        if (position == this.selectPosition) {
            holder.imgSelect.setVisibility(View.VISIBLE);
        } else {
            holder.imgSelect.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    /**
     * Moves the check and redraws at once. setSelectPosition below changes the index without
     * notifying, so the list keeps showing the old check until some other redraw.
     */
    public void setSelectPos(int pos) {
        this.selectPosition = pos;
        notifyDataSetChanged();
    }

    public int getSelectPosition() {
        return selectPosition;
    }

    public void setSelectPosition(int selectPosition) {
        this.selectPosition = selectPosition;
    }

    static class ViewHolder {
        CircleImageView imgUser;
        ImageView imgSelect;
        TextView tvMeterName;
    }

    /**
     * Swaps in the new list and reselects by device id. If no device matches, the previous index
     * is kept.
     */
    public void updateView(List<DeviceListBean.HomeDeviceListBean> datas, long curDeviceId) {
        this.datas = datas;
        for (int i = 0; i < this.datas.size(); i++) {
            if (this.datas.get(i).getDeviceId() == curDeviceId) {
                selectPosition = i;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Swaps the list and takes the selected index by position directly, with no id lookup.
     */
    public void updateViewAndSetSelectPos(List<DeviceListBean.HomeDeviceListBean> datas, int curPosition) {
        this.datas = datas;
        this.selectPosition = curPosition;
        notifyDataSetChanged();
    }
}
