/*
 * Configures an MPAndroidChart LineChart with one shared behaviour: touch, drag and pinch zoom on,
 * axis scaling off, no grid background, border, description or legend, and a 1500 ms animation
 * along X. With a null CallBack it then styles the X axis and both Y axes itself; otherwise it
 * passes the three axis objects to the CallBack and sets none of their properties.
 */
package com.melteren.watermeter.utils;

import android.graphics.Color;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;

public class ChartUtils {
    static int tempLineColor = Color.parseColor("#7fb100");
    static int humLineColor = Color.parseColor("#0168b6");
    /**
     * Eight hex digits are read as alpha, red, green, blue, so the 0x7f alpha makes this white
     * about half transparent; the default styling uses it for the labels of all three axes.
     */
    static int halfWhiteColor = Color.parseColor("#7fffffff");

    // 其中chart为LineChart实体，call为自定义的回调参数，为null时使用默认坐标轴样式
    public static void initLineChart(LineChart chart, CallBack call) {
        // 不绘制网格背景
        chart.setDrawGridBackground(false);
        chart.getDescription().setEnabled(false);
        // 设置可触摸、可拖动，禁止缩放，支持双指缩放
        chart.setTouchEnabled(true);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(false);
        chart.setPinchZoom(true);
        // 隐藏外边框
        chart.setDrawBorders(false);
        // 隐藏折线标题
        chart.getLegend().setEnabled(false);
        // 启用动画效果
        chart.animateX(1500);
        chart.setDragDecelerationFrictionCoef(0.9f);

        // 获取X坐标轴对象
        XAxis xAxis = chart.getXAxis();
        // 获取左边Y坐标轴对象
        YAxis yAxisLeft = chart.getAxisLeft();
        // 获取右边Y坐标轴对象
        YAxis yAxisRight = chart.getAxisRight();
        if (call == null) {
            // 设置坐标轴线可见
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(false);
            // 设置坐标轴数据可见
            xAxis.setDrawLabels(true);
            // 设置坐标轴位置在底部
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setAxisLineColor(tempLineColor);
            xAxis.setTextColor(halfWhiteColor);
            // 参数1：线段长度，参数2：间隔长度，参数3：相位
            xAxis.enableGridDashedLine(10.0f, 10.0f, 0.0f);
            yAxisLeft.setYOffset(-9.0f);
            // The left axis spans -20 to 100 and the right one 0 to 100, so one height reads
            // differently on each: a point at mid-height is 40 on the left scale and 50 on the
            // right.
            yAxisLeft.setAxisMaximum(100f);
            yAxisLeft.setAxisMinimum(-20f);
            yAxisLeft.setDrawZeroLine(false);
            yAxisLeft.setDrawGridLines(true);
            yAxisLeft.setTextColor(halfWhiteColor);
            yAxisLeft.setDrawAxisLine(false);
            yAxisLeft.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
            yAxisLeft.setGranularityEnabled(true);

            // 设置是否能够显示Y坐标轴
            yAxisRight.setEnabled(true);
            yAxisRight.setYOffset(-9.0f);
            yAxisRight.setAxisMaximum(100f);
            yAxisRight.setAxisMinimum(0f);
            yAxisRight.setDrawZeroLine(false);
            yAxisRight.setDrawGridLines(false);
            yAxisRight.setTextColor(halfWhiteColor);
            yAxisRight.setDrawAxisLine(false);
            yAxisRight.setGranularityEnabled(true);
            yAxisRight.setPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);
        } else {
            // 设置坐标轴
            call.setXAxis(xAxis);
            call.setYAxis(yAxisLeft, yAxisRight);
        }
    }

    /**
     * Lets a caller style the axes itself; initLineChart calls setXAxis and then setYAxis once
     * each, with the chart's own axis objects, after the shared touch and animation settings.
     */
    public interface CallBack {
        void setXAxis(XAxis xAxis);

        void setYAxis(YAxis yAxisLeft, YAxis yAxisRight);
    }
}
