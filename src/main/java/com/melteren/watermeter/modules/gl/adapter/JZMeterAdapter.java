/*
 * Lists meters for reading, each row showing a name, a MAC address, a check mark and a status
 * button. The editable form, built with a GLDataBack, shows on the button whether each meter has
 * been read, and a read meter always appears unchecked. The read-only form hides the button and
 * shows the check state exactly as the data gives it.
 */
package com.melteren.watermeter.modules.gl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.gl.model.entity.MeterVoBL;
import com.melteren.watermeter.modules.gl.model.repository.GLDataBack;

import java.util.List;

public class JZMeterAdapter extends BaseAdapter {
    private List<MeterVoBL> data;
    private LayoutInflater inflater;
    private Activity context;
    private String     type;
    private GLDataBack glDataBack;
    /**
     * Set to true only by the three-argument constructor, so it stays false for the constructor
     * that takes a GLDataBack.
     */
    boolean            readOnly;

    public JZMeterAdapter(String type, List<MeterVoBL> data, Activity context, GLDataBack glDataBack) {
        this.data = data;
        this.type = type;
        this.context = context;
        this.glDataBack = glDataBack;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Read-only constructor; glDataBack is left null.
     */
    public JZMeterAdapter(String type, List<MeterVoBL> data, Activity context) {
        this.data = data;
        this.type = type;
        this.context = context;
        this.readOnly = true;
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
        TextView tv_name, tv_meter;
        TextView bt;
        TextView choose;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder finalViewHolder;

        if (convertView == null) {
            // The holder is created only for a newly inflated row; recycled rows take theirs from
            // the tag.
            finalViewHolder = new Holder();
            convertView = inflater.inflate(R.layout.item_jzmeter_layout, null);
            finalViewHolder.tv_name = convertView.findViewById(R.id.tv_name);
            finalViewHolder.tv_meter = convertView.findViewById(R.id.tv_meter);
            finalViewHolder.bt = convertView.findViewById(R.id.bt);
            finalViewHolder.choose = convertView.findViewById(R.id.choose);
            convertView.setTag(finalViewHolder);
        } else {
            finalViewHolder = (Holder) convertView.getTag();
        }

        finalViewHolder.tv_name.setText(data.get(position).getName());
        finalViewHolder.tv_meter.setText("Mac地址：" + data.get(position).getMeter());

        // An ifchoose of "0" means unchecked, and any other value means checked. This step runs
        // first so the status branch below can override it.
        if (data.get(position).getIfchoose().equals("0")) {
            finalViewHolder.choose.setBackgroundResource(R.drawable.check_child_off);
        } else {
            finalViewHolder.choose.setBackgroundResource(R.drawable.check_child_on);
        }

        // In read-only mode the name view is enabled and the button hidden; in editable mode the
        // name view is disabled and the button shown.
        if (readOnly) {
            finalViewHolder.bt.setVisibility(View.GONE);
            finalViewHolder.tv_name.setEnabled(true);
        } else {
            finalViewHolder.tv_name.setEnabled(false);
            finalViewHolder.bt.setVisibility(View.VISIBLE);
            // A status of "0" shows 未抄表 in gray; any other value shows 已抄表 in black.
            if (data.get(position).getStatus().equals("0")) {
                finalViewHolder.bt.setText("未抄表");
                finalViewHolder.bt.setTextColor(context.getResources().getColor(R.color.gray_9));

            } else {
                finalViewHolder.bt.setText("已抄表");
                finalViewHolder.bt.setTextColor(context.getResources().getColor(R.color.base_black));
                // Because this runs after the ifchoose step, a meter that has been read shows
                // unchecked even when ifchoose marks it chosen.
                finalViewHolder.choose.setBackgroundResource(R.drawable.check_child_off);
            }
        }

        return convertView;
    }

}
