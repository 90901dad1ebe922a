/*
 * Turns JLDetail records into list rows showing a name, an amount, a date and an icon. What a row
 * shows depends on whether its record has a paytype and, if not, on its type. Each inflated row
 * keeps a Holder in its tag, so a recycled row skips the view lookups.
 */
package com.melteren.watermeter.modules.sbcz.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.sbcz.model.entity.JLDetail;

import java.util.List;

/**
 * Description: 充值流水适配器
 */
public class JLDataAdapter extends BaseAdapter {

    /**
     * Kept by reference; a null list yields zero rows.
     */
    private List<JLDetail> data;
    LayoutInflater inflater;
    Activity context;

    public JLDataAdapter(List<JLDetail> dataList, Activity c) {

        this.data = dataList;
        this.context = c;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Position must be within 0..size-1 or List.get throws.
        return data == null ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mHolder = new Holder();
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.item_jllist_layout, null);
            mHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            mHolder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            mHolder.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        // Rows with a paytype take their title from it and prefix the amount, so a change sum of
        // "20" shows as "+20".
        if (data.get(position).getPaytype() != null) {

            mHolder.tv_name.setText(data.get(position).getPaytype().getPaytype());
            mHolder.tv_data.setText(data.get(position).getCreateDate());
            mHolder.tv_money.setText("+" + data.get(position).getChangeSum());
            // Only id "1" picks the zhifubao icon; any other id gets the weixin icon.
            if (data.get(position).getPaytype().getId().equals("1")) {
                mHolder.img.setImageResource(R.mipmap.zhifubao_icon_chongzhi);
            } else {
                mHolder.img.setImageResource(R.mipmap.weixin_icon_chongzhi);
            }
        } else {
            // Without a paytype, type "5" shows the order number and a "+" amount; other types
            // show the meter code and the raw change sum.
            if ("5".equals(data.get(position).getType())) {
                mHolder.tv_name.setText(data.get(position).getOrderNumber());
                mHolder.tv_money.setText("+" + data.get(position).getChangeSum());
            } else {
                mHolder.tv_name.setText(data.get(position).getMetercode());
                mHolder.tv_money.setText(data.get(position).getChangeSum());
            }
            mHolder.tv_data.setText(data.get(position).getCreateDate());
            mHolder.img.setImageResource(R.mipmap.zhinengyibiao_icon_pre);
        }

        return convertView;
    }

    class Holder {
        TextView tv_name, tv_money, tv_data;
        ImageView img;
    }

}
