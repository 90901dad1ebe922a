/*
 * Shows strings in a ListView for picking, one TextView row per entry, with no layout file.
 * getView builds and styles a row only when no recycled view is passed in; otherwise it just swaps
 * the text.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;

import java.util.ArrayList;

/**
 * Pick list of strings; each row is a TextView with id text_area_type, which the screens read
 * back on a click.
 */
public class DataStringAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied, so changes the caller makes to this list appear after
     * notifyDataSetChanged.
     */
    private final ArrayList<String> data;
    private final Context context;

    public DataStringAdapter(ArrayList<String> data, Context context) {
        this.data = data;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row;
        if (convertView == null) {
            // 12 dp converted to pixels and truncated by the int cast; for example, at density 2.0
            // the padding is 24 px.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            row = new TextView(context);
            row.setId(R.id.text_area_type);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(15);
            row.setTextColor(Color.BLACK);
        } else {
            row = (TextView) convertView;
        }
        row.setText(data.get(position));
        return row;
    }
}
