/*
 * Feeds the area list with one text row per area, built in code and recycled by the ListView.
 * getView styles a row once, when it is created, and on every call sets the text from the entry at
 * that position.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.modules.gl.model.entity.GLQYentity;

import java.util.List;

/**
 * Area list rows: the area's name, with an arrow when it has sub-areas to open.
 */
public class GLDataAdapter extends BaseAdapter {

    /**
     * Shared with the caller; the adapter reads entries by position and never changes the list.
     */
    private final List<GLQYentity> data;
    private final Context context;

    public GLDataAdapter(List<GLQYentity> data, Context context) {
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
            // 14 dp converted to pixels; at density 1.5 this gives 21 px.
            int pad = (int) (14 * context.getResources().getDisplayMetrics().density);
            row = new TextView(context);
            row.setPadding(pad, pad, pad, pad);
            row.setTextSize(16);
            row.setTextColor(Color.BLACK);
            row.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            row = (TextView) convertView;
        }
        GLQYentity item = data.get(position);
        // Example: an area named North that has children shows "North  >"; without children it
        // shows just "North".
        row.setText(item.isHasChildren() ? item.getName() + "  >" : item.getName());
        return row;
    }
}
