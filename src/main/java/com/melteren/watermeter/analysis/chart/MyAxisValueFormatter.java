/*
 * Formats axis values with one decimal place, so 12.34 shows as "12.3", and returns an empty label
 * for anything below 1, so 0.5 shows nothing. Each value is also logged.
 */
package com.melteren.watermeter.analysis.chart;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.melteren.watermeter.utils.L;

import java.text.DecimalFormat;

public class MyAxisValueFormatter implements IAxisValueFormatter {

    private DecimalFormat mFormat;

    public MyAxisValueFormatter() {
        this.mFormat = new DecimalFormat("##0.0");
    }


    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        L.e("Y  value = " + value);
        if (value < 1)
            return "";
        return mFormat.format(value);
    }
}
