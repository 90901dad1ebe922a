/*
 * Wraps one MPAndroidChart BarChart. The constructor fixes the look: no zoom or drag, no legend,
 * description, right axis or vertical grid lines, x labels at the bottom one unit apart, and a
 * left axis from 0. showBarChart is called for each series and replaces the chart data, the label
 * formatter and the upper bound, then animates the bars in.
 */
package com.melteren.watermeter.widget;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Sets up a usage bar chart and shows one series in it: bar i (x = i + 1) is labelled with
 * xValues[i], the value axis starts at 0 and leaves room above the highest bar.
 */
public class BarChartManager {

    private final BarChart barChart;
    private final YAxis leftAxis;
    private final XAxis xAxis;

    public BarChartManager(BarChart barChart) {
        this.barChart = barChart;
        this.leftAxis = barChart.getAxisLeft();
        this.xAxis = barChart.getXAxis();
        barChart.setDrawGridBackground(false);
        barChart.getDescription().setEnabled(false);
        barChart.setDrawBarShadow(false);
        barChart.setDrawValueAboveBar(true);
        barChart.setScaleEnabled(false);
        barChart.setPinchZoom(false);
        barChart.setDragEnabled(false);
        barChart.getLegend().setEnabled(false);
        barChart.getAxisRight().setEnabled(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setDrawGridLines(true);
    }

    public void showBarChart(final List<String> xValues, List<BarEntry> entries, String label, int color, float maxY) {
        // One label per entry; false lets the library place labels near that count instead of
        // forcing exact positions.
        xAxis.setLabelCount(entries.size(), false);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Rounds the axis value to a bar: 3.0 gives index 2, so xValues.get(2); positions
                // with no label, like 0 or beyond the list, show "".
                int index = Math.round(value) - 1;
                return index >= 0 && index < xValues.size() ? xValues.get(index) : "";
            }
        });
        // 20% headroom for the value text above the bars: maxY 50 gives an axis maximum of 60. A
        // maxY of 0 or below gives 1, so the axis still has a range.
        leftAxis.setAxisMaximum(maxY > 0 ? maxY * 1.2f : 1f);

        BarDataSet dataSet = new BarDataSet(entries, label);
        // One color for every bar, and the same color for the values written above them.
        dataSet.setColors(color);
        dataSet.setDrawValues(true);
        dataSet.setValueTextSize(10f);
        dataSet.setValueTextColor(color);
        List<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
        dataSets.add(dataSet);
        // A new BarData replaces any series shown before; data is not appended.
        barChart.setData(new BarData(dataSets));
        // Bars grow from the baseline over 1000 ms.
        barChart.animateY(1000);
        barChart.invalidate();
    }
}
