/*
 * Binds a list of JFEntity payment records to list rows: each row gets a title built from the pay
 * time and amount plus seven detail fields, where recharge type, source and status codes become
 * fixed labels and the status also picks a red or green text colour. The adapter holds the
 * caller's list reference rather than a copy, so a caller that refills that list and calls
 * notifyDataSetChanged gets the new rows shown. Row views are reused through a Holder kept in each
 * view's tag, and every field's text is set again on each bind.
 */
package com.melteren.watermeter.modules.fx.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.fx.model.entity.JFEntity;
import com.melteren.watermeter.util.PreferenceUtils;

import java.util.List;

public class JFDataAdapter extends BaseAdapter {
    /**
     * Shared with the caller, not copied; may be null, in which case the adapter reports no rows.
     */
    private List<JFEntity> data;
    Activity context;
    LayoutInflater inflater;
    String units;
    String deviceCate;
    public JFDataAdapter(List<JFEntity> data, Activity context,String units) {
        this.data = data;
        this.context = context;
        this.units = units;
        inflater = LayoutInflater.from(context);
    }
    public JFDataAdapter(List<JFEntity> data,String deviceCate, Activity context,String units) {
        this.data = data;
        this.context = context;
        this.deviceCate = deviceCate;
        this.units = units;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows nothing instead of failing.
        return data == null ? 0 : data.size();
    }
    
    @Override
    public Object getItem(int position) {
        // Returns null for a null list; with a list, an out-of-range position throws
        // IndexOutOfBoundsException from List.get.
        return data == null ? null : data.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = new Holder();
        // The unit suffix is read from preferences on every bind, so a changed "unit" setting
        // shows up the next time each row is drawn.
        String unit = PreferenceUtils.getInstance(context).getString("unit");
        // Only a newly inflated row looks up its eight TextViews; a reused convertView takes them
        // from its tag, which is why setTag must follow the lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_fxjf_layout, null);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.value1 = (TextView) convertView.findViewById(R.id.value1);
            holder.value2 = (TextView) convertView.findViewById(R.id.value2);
            holder.value3 = (TextView) convertView.findViewById(R.id.value3);
            holder.value4 = (TextView) convertView.findViewById(R.id.value4);
            holder.value5 = (TextView) convertView.findViewById(R.id.value5);
            holder.value6 = (TextView) convertView.findViewById(R.id.value6);
            holder.value7 = (TextView) convertView.findViewById(R.id.value7);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        
        String payTime = data.get(position).getPayTime();
        // A payTime with exactly one space, such as "day time", splits into two parts and the
        // title starts with the day part; no space or more than one space gives a title without
        // it. A null payTime throws NullPointerException here.
        String time[] = payTime.split(" ");
        if (time.length == 2) {
            holder.title.setText(time[0] +" " + "购买了" +data.get(position).getAmount() + unit );
        } else {
            holder.title.setText("购买了" +data.get(position).getAmount() + unit);
        }
        
        // Codes "0" to "5" map to fixed labels. Any other code leaves value1 empty.
        holder.value1.setText("");
        // The empty text set just before matters because convertView may be a recycled row still
        // showing the previous record's label.
        if (data.get(position).getRechargetype() != null) {
            if (data.get(position).getRechargetype().equals("0")) {
                holder.value1.setText("开户");
            }
            if (data.get(position).getRechargetype().equals("1")) {
                holder.value1.setText("缴费");
            }
            if (data.get(position).getRechargetype().equals("2")) {
                holder.value1.setText("预充");
            }
            if (data.get(position).getRechargetype().equals("3")) {
                holder.value1.setText("核销");
            }
            if (data.get(position).getRechargetype().equals("4")) {
                holder.value1.setText("补卡");
            }
            if (data.get(position).getRechargetype().equals("5")) {
                holder.value1.setText("换表");
            }
        }
        
        // Source codes "0" to "5" map to fixed labels. Any other code leaves value2 empty.
        holder.value2.setText("");
        if (data.get(position).getSrcType() != null) {
            if (data.get(position).getSrcType().equals("0")) {
                holder.value2.setText("窗口");
            }
            if (data.get(position).getSrcType().equals("1")) {
                holder.value2.setText("卡片");
            }
            if (data.get(position).getSrcType().equals("2")) {
                holder.value2.setText("安卓");
            }
            if (data.get(position).getSrcType().equals("3")) {
                holder.value2.setText("苹果");
            }
            if (data.get(position).getSrcType().equals("4")) {
                holder.value2.setText("小程序");
            }
            if (data.get(position).getSrcType().equals("5")) {
                holder.value2.setText("管理端");
            }
        }
        
        holder.value3.setText(data.get(position).getPayTime());
        holder.value4.setText(data.get(position).getOptUser());
        // If paySum or amount is a null object, string concatenation shows the text "null" rather
        // than throwing.
        holder.value5.setText(data.get(position).getPaySum() + "(元)");
        holder.value6.setText(data.get(position).getAmount() + unit);
        holder.value7.setText("");
        // Text is cleared but the colour is not, so an unknown or null status leaves an empty
        // field whose colour is whatever the recycled view last had.
        if (data.get(position).getRechargeStatus() != null) {
            if (data.get(position).getRechargeStatus().equals("0")) {
                holder.value7.setTextColor(context.getResources().getColor(R.color.red));
                holder.value7.setText("未写卡");
            } else if (data.get(position).getRechargeStatus().equals("1")) {
                holder.value7.setTextColor(context.getResources().getColor(R.color.red));
                holder.value7.setText("充值中");
            } else if (data.get(position).getRechargeStatus().equals("2")) {
                holder.value7.setTextColor(context.getResources().getColor(R.color.green));
                holder.value7.setText("成功");
            } else if (data.get(position).getRechargeStatus().equals("3")) {
                holder.value7.setTextColor(context.getResources().getColor(R.color.red));
                if (data.get(position).getRemark() != null) {
                    if (!data.get(position).getRemark().equals("")) {
                        holder.value7.setText(data.get(position).getRemark());
                    } else {
                        holder.value7.setText("失败");
                    }
                    
                } else {
                    holder.value7.setText("失败");
                }
                
            } else if (data.get(position).getRechargeStatus().equals("4")) {
                holder.value7.setTextColor(context.getResources().getColor(R.color.red));
                holder.value7.setText("撤销");
            }
        }
        
        return convertView;
        
    }
    
    /**
     * View-holder stored as the row view's tag, caching the row's TextViews between binds.
     */
    class Holder {
        TextView title, value1, value2, value3, value4, value5, value6, value7;
    }
}
