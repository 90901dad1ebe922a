/*
 * Turns a bar's x position into a label taken from the creation time of the pay record at that
 * index. Positions outside the list are clamped to its first or last record.
 */
package com.melteren.watermeter.analysis.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.melteren.watermeter.bean.PayInfoList;
import com.melteren.watermeter.utils.L;

import java.util.List;

public class YearXAxisFormatter implements IAxisValueFormatter {

    private List<PayInfoList.PayInfo> list;

    /**
     * For a string laid out as yyyy-MM..., this keeps characters 2–3 and 5–6 to give "yy/MM". A
     * null or too-short string throws, which is caught, so the label is empty.
     */
    public String formatter(String createTime) {
        String temp = "";
        try {
            temp = createTime.substring(2, 4) + "/" + createTime.substring(5, 7);
        } catch (Exception e) {
        }
        return temp;
    }

    public YearXAxisFormatter(List<PayInfoList.PayInfo> list) {
        this.list = list;
        L.e("list 大小 = " + list.size());
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        int index = (int) value;
        if (index < 0) {
            index = 0;
        }
        if (index >= list.size()) {
            index = list.size() - 1;
        }
        return formatter(list.get(index).getCreateTime());
    }
}
