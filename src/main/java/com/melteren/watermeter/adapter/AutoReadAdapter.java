/*
 * Renders wireless meter items in several parts. These are a read-status badge, formatted meter
 * number, user name and address, HTML-coloured cumulative, remaining and valve lines, and a
 * checkbox. Taps on the badge and the checkbox go out through the base adapter's child click
 * listener, and update redraws all rows.
 */
package com.melteren.watermeter.adapter;

import android.text.Html;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.WirelessMeterList;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.TextViewUtil;

import java.util.List;

/**
 * 00:未抄表
 * 01:已抄表
 */
public class AutoReadAdapter extends BaseQuickAdapter<WirelessMeterList.ReResultBean, BaseViewHolder> {
    private boolean isSelectAll; //是否全选

    public AutoReadAdapter(List<WirelessMeterList.ReResultBean> data) {
        super(R.layout.auto_read_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WirelessMeterList.ReResultBean item) {
        TextView tvReadMeter = helper.getView(R.id.tvReadMeter);
        // A value of 0 means not yet read and gets the red badge; any other value is treated as
        // read.
        if (item.getHasReadMeter() == 0) {
            tvReadMeter.setTextColor(mContext.getResources().getColor(R.color.corner_red));
            tvReadMeter.setBackgroundResource(R.drawable.unread_bg);
            tvReadMeter.setText(R.string.noRead);
        } else {
            tvReadMeter.setTextColor(mContext.getResources().getColor(R.color.readColor));
            tvReadMeter.setBackgroundResource(R.drawable.read_bg);
            tvReadMeter.setText(R.string.hasRead);
        }
        helper.setText(R.id.tvMeterNo, mContext.getString(R.string.meterNoFormat, item.getUserNo()));
        helper.setText(R.id.tvUserName, mContext.getString(R.string.userNameFormat, item.getUserName()));
        helper.setText(R.id.tvAddress, mContext.getString(R.string.addressFormat, item.getAddress()));
        helper.setText(R.id.tvECode, Html.fromHtml(TextViewUtil.getColorString("#999999",
                mContext.getString(R.string.cumulant), "#ffB430", item.getECode())));
        // The remaining amount goes through CommonUtil.getNotNullString with "0.00" as the
        // fallback argument, then gets the same grey label and orange value colouring as the other
        // lines.
        helper.setText(R.id.tvRemain, Html.fromHtml(TextViewUtil.getColorString("#999999",
                mContext.getString(R.string.surplus), "#ffB430", CommonUtil.getNotNullString(item.getRemainAmount(), "0.00"))));
        // Valve status 0 is shown as open and every other value as closed.
        String valveState = item.getValveStatus() == 0 ? mContext.getString(R.string.open) : mContext.getString(R.string.close);
        helper.setText(R.id.tvValveState, Html.fromHtml(TextViewUtil.getColorString("#999999",
                mContext.getString(R.string.valve), "#ffB430", valveState)));
        // The checkbox mirrors each item's own isSelect flag, so selection changes come from
        // updating the items and refreshing the list.
        helper.setChecked(R.id.cb, item.isSelect());
        helper.addOnClickListener(R.id.tvReadMeter).addOnClickListener(R.id.cb);
    }

    /**
     * Stores the select-all flag, then redraws all rows with notifyDataSetChanged.
     */
    public void update(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        notifyDataSetChanged();
    }

}
