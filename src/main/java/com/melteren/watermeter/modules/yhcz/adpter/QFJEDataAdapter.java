/*
 * BaseAdapter that shows a list of JXArrear entries, one row per entry with its total sum and its
 * months text. The list and the Activity come in through the constructor. getCount, getItem and
 * getItemId read the list by position, and getView builds each row.
 */
package com.melteren.watermeter.modules.yhcz.adpter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.guanaj.easyswipemenulibrary.EasySwipeMenuLayout;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.yhcz.model.entity.JXArrear;

import java.util.List;

public class QFJEDataAdapter extends BaseAdapter {

    /**
     * May be null; getCount then reports 0, so the list asks for no rows.
     */
    private List<JXArrear> data;
    Activity context;
    LayoutInflater inflater;
    class Holder {
        TextView qfje_tv;
        TextView qfrq_tv;
    }

    private EasySwipeMenuLayout easySwipeMenuLayout;

    public QFJEDataAdapter(List<JXArrear> data, Activity context) {
        this.data = data;
        this.context = context;
        inflater = LayoutInflater.from(context);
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
        // Ids are just positions, so they change when entries are added or removed ahead of an
        // item.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each call inflates a fresh row from item_qfje_layout and looks up both text views in it.
        Holder holder = new Holder();
        View _itemView = inflater.inflate(R.layout.item_qfje_layout, null);

        holder.qfje_tv = (TextView)_itemView.findViewById(R.id.qfje_tv);
        holder.qfrq_tv = (TextView)_itemView.findViewById(R.id.qfrq_tv);


        // Fills the row from the entry at this position: the total sum goes into qfje_tv and the
        // months into qfrq_tv.
        holder.qfje_tv.setText(data.get(position).getTotalSum());

        holder.qfrq_tv.setText(data.get(position).getMonths());

        return _itemView;
    }


}
