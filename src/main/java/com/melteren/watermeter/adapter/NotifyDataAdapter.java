/*
 * Builds every notice row in code as a vertical LinearLayout of three text views. Recycled rows
 * are reused through a Holder kept as the row's tag, so each call only rebinds the texts. The list
 * is kept by reference, so changes made to it show after notifyDataSetChanged.
 */
package com.melteren.watermeter.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.modules.gl.model.entity.NotifyData;

import java.util.ArrayList;

/**
 * Notice list rows: title, date and the start of the content.
 */
public class NotifyDataAdapter extends BaseAdapter {

    private final ArrayList<NotifyData.BodyBean.DatasBean.RowsBean> data;
    private final Context context;

    public NotifyDataAdapter(ArrayList<NotifyData.BodyBean.DatasBean.RowsBean> data, Context context) {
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
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return position;
    }

    /**
     * Keeps a row's three text views so a recycled row needs no view lookups.
     */
    private static class Holder {
        TextView title;
        TextView date;
        TextView content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            // Converts 12 dp to pixels. On a density of 3.0 this is 36 px; the cast truncates, so
            // 1.75 gives 21.
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(pad, pad, pad, pad);
            holder = new Holder();
            holder.title = new TextView(context);
            holder.title.setTextSize(16);
            holder.title.setTextColor(Color.BLACK);
            holder.date = new TextView(context);
            holder.date.setTextSize(12);
            holder.date.setTextColor(Color.GRAY);
            holder.content = new TextView(context);
            holder.content.setTextSize(14);
            holder.content.setTextColor(Color.DKGRAY);
            holder.content.setMaxLines(2);
            row.addView(holder.title);
            row.addView(holder.date);
            row.addView(holder.content);
            row.setTag(holder);
            convertView = row;
        } else {
            // Relies on convertView being one of the rows built above, each of which is tagged
            // with its Holder before it is returned.
            holder = (Holder) convertView.getTag();
        }
        // All three texts are set on every call, reused rows included, so no text from an earlier
        // item is left behind.
        NotifyData.BodyBean.DatasBean.RowsBean item = data.get(position);
        holder.title.setText(item.getTitle());
        holder.date.setText(item.getCreateDate());
        holder.content.setText(item.getContent());
        return convertView;
    }
}
