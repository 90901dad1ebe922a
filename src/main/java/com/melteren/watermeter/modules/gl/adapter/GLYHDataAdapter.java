/*
 * Shows user records as rows of meter code, name and phone, with each row's views kept in a Holder
 * stored as the view tag. A meter code holding several comma-separated entries is split onto
 * separate lines, and the bottom line view appears only on the last row.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentity;

import java.util.List;

public class GLYHDataAdapter extends BaseAdapter {
    private List<GLYHentity> data;
    LayoutInflater inflater;
    Activity context;

    public GLYHDataAdapter (List<GLYHentity> data, Activity context) {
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
        TextView value1, value2, value3;
        TextView line;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This Holder is kept only for a newly inflated row; a recycled view supplies its own
        // through getTag.
        Holder finalViewHolder1 = new Holder();
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_glyh_layout, null);
            finalViewHolder1.value1 = (TextView) convertView.findViewById(R.id.value1);
            finalViewHolder1.value2 = (TextView) convertView.findViewById(R.id.value2);
            finalViewHolder1.value3 = (TextView) convertView.findViewById(R.id.value3);
            finalViewHolder1.line = (TextView) convertView.findViewById(R.id.line);
            convertView.setTag(finalViewHolder1);
        } else {

            finalViewHolder1 = (Holder) convertView.getTag();
        }
        // Example: "1001,1002" is shown as "1001" and "1002" on two lines; a code without a comma
        // is shown as it is.
        if(data.get(position).getMeterCode().contains(",")){
            finalViewHolder1.value1.setText( data.get(position).getMeterCode().replace(",","\n"));
        }else{
            finalViewHolder1.value1.setText(data.get(position).getMeterCode());
        }

        finalViewHolder1.value2.setText(data.get(position).getName());
        finalViewHolder1.value3.setText(data.get(position).getPhone());
        // Both branches set the visibility because a recycled view may come from a row in the
        // other state; with 5 records, only position 4 shows the line.
        if(position==(data.size()-1)){
            finalViewHolder1.line.setVisibility(View.VISIBLE);
        }else{
            finalViewHolder1.line.setVisibility(View.GONE);
        }

        return convertView;
    }

}
