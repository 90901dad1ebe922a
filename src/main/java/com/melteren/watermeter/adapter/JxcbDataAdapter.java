/*
 * Shows a list of JxcbData rows in a ListView. Each row view inflates jxcb_item once and caches
 * its five TextViews in a Holder kept as the view's tag. Every call to getView fills those views
 * from the row's user name, start code, end code, use count and update date.
 */
package com.melteren.watermeter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.data.entity.JxcbData;

import java.util.List;

public class JxcbDataAdapter extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    private List<JxcbData.BodyBean.DatasBean.RowsBean> data;
    public JxcbDataAdapter(List<JxcbData.BodyBean.DatasBean.RowsBean> data, Activity context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        // A null list counts as zero items, so the ListView never asks getView for a row.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh Holder is built on every call, but it is swapped for the tagged one when a
        // recycled view comes in.
        Holder holder = new Holder();
        if (convertView == null) {
            // Inflating with a null parent means the row root's layout_* attributes are not
            // applied.
            convertView = inflater.inflate(R.layout.jxcb_item, null);
            holder.yhmc = convertView.findViewById(R.id.yhmc);
            holder.syzm = convertView.findViewById(R.id.syzm);
            holder.byzm = convertView.findViewById(R.id.byzm);
            holder.dyyl = convertView.findViewById(R.id.dyyl);
            holder.cbsj = convertView.findViewById(R.id.cbsj);
            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();

        }
        // Adding "" turns each value into a String, so setText never takes a number as a resource
        // id; a null value shows as "null".
        holder.yhmc.setText(data.get(position).getUserinfo().getName()+"");
        holder.syzm.setText(data.get(position).getStartCode()+"");
        holder.byzm.setText(data.get(position).getEndCode()+"");
        holder.dyyl.setText(data.get(position).getUseNum()+"");
        holder.cbsj.setText(data.get(position).getUpdateDate()+"");
        return convertView;

    }
    class Holder{
        TextView yhmc;
        TextView syzm;
        TextView byzm;
        TextView dyyl;
        TextView cbsj;
    }
}
