/*
 * Shows meter replacement records, one row per RowsBean from the nested HBJLData response. The
 * update date is the row title, and five value fields hold the change type label, the new meter
 * code, the old meter code, the meter type name and the remarks. Each row's views are looked up
 * once and kept in a Holder stored as the view tag.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.model.entity.HBJLData;

import java.util.List;

public class HBJLDataAdapter extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    private List<HBJLData.BodyBean.DatasBean.RowsBean> data;

    public HBJLDataAdapter(List<HBJLData.BodyBean.DatasBean.RowsBean> data, Activity context) {
        this.data = data;
        this.context = context;
        this.inflater = LayoutInflater.from(context);

    }

    @Override
    public int getCount() {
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

    class Holder {
        TextView title;
        TextView value1, value2, value3, value4, value5;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The new Holder is used only when a row is inflated here; for a recycled view it is
        // replaced by the tag.
        Holder finalViewHolder1 = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.hbjl_item, null);
            finalViewHolder1.value1 = (TextView) convertView.findViewById(R.id.value1);
            finalViewHolder1.value2 = (TextView) convertView.findViewById(R.id.value2);
            finalViewHolder1.value3 = (TextView) convertView.findViewById(R.id.value3);
            finalViewHolder1.value4 = (TextView) convertView.findViewById(R.id.value4);
            finalViewHolder1.value5 = (TextView) convertView.findViewById(R.id.value5);
            finalViewHolder1.title = (TextView) convertView.findViewById(R.id.title);

            convertView.setTag(finalViewHolder1);
        } else {
            finalViewHolder1 = (Holder) convertView.getTag();
        }
        finalViewHolder1.title.setText(data.get(position).getUpdateDate());
        // Maps the numeric change type to a label: 1 gives 损坏换表, 2 gives 轮转换表, 3 gives 其他 and 9
        // gives APP换表. Other values set no text in this step.
        if(data.get(position).getChangeType()==1){
         finalViewHolder1.value1.setText("损坏换表");
        }else if(data.get(position).getChangeType()==2){
            finalViewHolder1.value1.setText("轮转换表");
        }
        else if(data.get(position).getChangeType()==3){
            finalViewHolder1.value1.setText("其他");
        }
        else if(data.get(position).getChangeType()==9){
            finalViewHolder1.value1.setText("APP换表");
        }
        finalViewHolder1.value2.setText(data.get(position).getNewMeterCode());//新表
        finalViewHolder1.value3.setText(data.get(position).getOldMeterCode());//旧表
        // The meter type is a nested object, and only its name is shown.
        finalViewHolder1.value4.setText(data.get(position).getMeterType().getName());//表类型
        finalViewHolder1.value5.setText(data.get(position).getRemarks());//备注

        return convertView;
    }

}
