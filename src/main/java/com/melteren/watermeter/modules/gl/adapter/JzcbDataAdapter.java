/*
 * Shows reading records as a meter code and a read time per row, reusing the item_glyh_layout row
 * with its third value field hidden. A line view appears only under the last row, and each row's
 * views are kept in a Holder stored as the view tag.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.model.entity.JzcbData;

import java.util.List;

public class JzcbDataAdapter extends BaseAdapter {
    Activity context;
    LayoutInflater inflater;
    private List<JzcbData> data;

    public JzcbDataAdapter(List<JzcbData> data, Activity context) {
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
        TextView        value1, value2, value3;
        TextView        line;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder finalViewHolder1 = new Holder();
        if (convertView == null) {
            // Shares its row layout with GLYHDataAdapter, so the holder fields have the same ids.
            convertView = inflater.inflate(R.layout.item_glyh_layout, null);
            finalViewHolder1.value1 = (TextView) convertView.findViewById(R.id.value1);
            finalViewHolder1.value2 = (TextView) convertView.findViewById(R.id.value2);
            finalViewHolder1.value3 = (TextView) convertView.findViewById(R.id.value3);
            finalViewHolder1.line = (TextView) convertView.findViewById(R.id.line);

            convertView.setTag(finalViewHolder1);
        } else {
            finalViewHolder1 = (Holder) convertView.getTag();
        }

        finalViewHolder1.value1.setText(data.get(position).getMetercode());
        finalViewHolder1.value2.setText(data.get(position).getReadtime());
        // value3 is hidden on every bind because these records fill only two of the layout's three
        // value fields.
        finalViewHolder1.value3.setVisibility(View.GONE);
        // Both branches set the line's visibility, so recycled rows are reset; with 3 records,
        // only position 2 shows the line.
        if (position == (data.size() - 1) ) {
            finalViewHolder1.line.setVisibility(View.VISIBLE);
        } else {
            finalViewHolder1.line.setVisibility(View.GONE);
        }
        return convertView;
    }

}
