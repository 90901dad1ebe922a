/*
 * Shows usage figures for the current user's device: the monthly average, the total usage, and a
 * bar chart of pay records. initData finds the parent AnalysisFragment and calls getData, which
 * asks for page 1 of up to 40 records; while the device id is still -1 it retries through mHandler
 * every 100 ms. A reply with return code "0" rebuilds the chart, fills both totals with unit
 * labels chosen by device type, and loads the pay list as bars. switchMeter runs the same query
 * again, and onDestroy drops any pending retries.
 */
package com.melteren.watermeter.analysis.fragement;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.analysis.chart.YearXAxisFormatter;
import com.melteren.watermeter.base.BaseFragment;
import com.melteren.watermeter.bean.PayInfoList;
import com.melteren.watermeter.bean.QueryPayInfo;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.ScreenUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 用水统计
 */
public class StatisticsFragment extends BaseFragment {

    @BindView(R.id.tvMothAvgDescribe)
    TextView tvMothAvgDescribe;
    @BindView(R.id.tvTotalUseDescribe)
    TextView tvTotalUseDescribe;
    @BindView(R.id.tv_userAvg)
    TextView tvUserAvg;
    @BindView(R.id.tv_userTotal)
    TextView tvUserTotal;
    @BindView(R.id.llRoot)
    LinearLayout llRoot;

    @BindView(R.id.rl_statistics)
    View rlStatistics; // 顶部标题, 用来设置透明栏

    @BindView(R.id.tv_statistics)
    TextView tvStatistics;
    @BindView(R.id.tv_pay)
    TextView tvPay;

    @Override
    protected int setLayoutId() {
        return R.layout.fragment_old_statistics;
    }

    /**
     * Replaced on every getData call. The success callback stores the reply's refresh time on
     * whichever request this field points to at that moment.
     */
    private QueryPayInfo payInfo;

    /**
     * Reversed in place and padded to six entries before charting. The same list backs the x-axis
     * formatter.
     */
    private ArrayList<PayInfoList.PayInfo> currentPayList = new ArrayList<>();
    /**
     * A new chart is created by initChart on each successful reply; the field is null before the
     * first one.
     */
    BarChart mChart;
    /**
     * Built in onViewCreated with 15, 18 and 10 dp left, right and bottom margins, and reused for
     * every new chart.
     */
    private LinearLayout.LayoutParams params;// 用来设置动态添加线性布局参数

    /**
     * Set in initData. onClick and queryPayInfo dereference it, so both depend on initData having
     * run.
     */
    private AnalysisFragment analysis;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImmersionBar.setTitleBar(getActivity(), rlStatistics);
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.leftMargin = ScreenUtil.dpToPxInt(15);
        params.rightMargin = ScreenUtil.dpToPxInt(18);
        params.bottomMargin = ScreenUtil.dpToPxInt(10);
    }

    @Override
    protected void initData() {
        // Must be assigned before getData, because queryPayInfo reads analysis.getUserVisibleHint.
        analysis = ((AnalysisFragment) getParentFragment());
        getData();
    }


    @OnClick(R.id.tv_pay)
    public void onClick(View view) {
        // Position 1 is the recharge record page.
        analysis.mViewPager.setCurrentItem(1);
    }

    /**
     * 统计数据
     */
    private void getData() {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        payInfo = new QueryPayInfo();
        payInfo.setToken(userInfo.getToken());
        payInfo.setUserId(userInfo.getUserId());
        payInfo.setPageNo(1);
        payInfo.setPageSize(40);
        long deviceId = userInfo.getDeviceId();
        // 设备未就绪时稍后重试
        if (deviceId == -1) {
            // Each retry builds a new payInfo and reads the device id again. This repeats every
            // 100 ms for as long as the id stays -1, or until onDestroy clears the queue.
            mHandler.sendEmptyMessageDelayed(0, 100);
        } else {
            payInfo.setDeviceId(deviceId);
            queryPayInfo(payInfo);
        }
    }

    /**
     * Every message, whatever its what value, reruns getData. Returning false lets Handler's own
     * handleMessage run too, which does nothing by default.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            getData();
            return false;
        }
    });

    // 获取后台数据
    public void queryPayInfo(QueryPayInfo queryPayInfo) {
        // The progress dialog shows only while the parent pager is visible.
        if (analysis.getUserVisibleHint()) {
            showProgressDialog();
        }
        HttpUtils.doPost(URLManager.QUERY_WATER_METER_PAY, queryPayInfo.toJsonString(), PayInfoList.class, new MyCallBack<PayInfoList>() {
            @Override
            public void onSuccess(PayInfoList result) {
                hideProgressDialog();
                // Any code other than "0" only closes the dialog, leaving the previous chart and
                // totals in place.
                if ("0".equals(result.getRetCode())) {
                    payInfo.setRefreshTime(result.getRefreshTime());
                    // initChart must come before updateView, because addDateToBarChat writes to
                    // the chart that initChart creates.
                    initChart();
                    updateView(result);
                }
            }

            @Override
            public void onParserFail(String errorStr) {
                // A parse failure only closes the dialog.
                hideProgressDialog();
            }

            @Override
            public void onFail(String errorStr) {
                // A network failure only closes the dialog.
                hideProgressDialog();
            }
        });
    }

    // 更新月均用量, 总用量
    public void updateView(PayInfoList payInfoList) {
        tvUserAvg.setText(CommonUtil.getNotNullString(payInfoList.getMonthAverage(), "0"));
        // The total usage label shows the reply's ECode value, or "0" in its place.
        tvUserTotal.setText(CommonUtil.getNotNullString(payInfoList.getECode(), "0"));

        String unit = "";
        // With an empty keyword, numUnit is just the device's unit string.
        String numUnit = getUnitStr(unit);
        tvMothAvgDescribe.setText(getString(R.string.monthAvg, numUnit));
        tvTotalUseDescribe.setText(getString(R.string.totalUse, numUnit));

        currentPayList = payInfoList.getPayList();
        // Fills the chart with the list just received.
        addDateToBarChat();
    }

    //	根据设备类型获取单位, 关键字不为空时加在单位前面
    private String getUnitStr(String keyword) {
        String unitStr = "";
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        // Water, gas or electricity picks its unit; any other type gives an empty unit.
        switch (DeviceTypeUtil.getDeviceNameClassify(userInfo.getDeviceType())) {
            case DeviceTypeUtil.NAME_WATER_METER:
                unitStr = getString(R.string.unitWater);
                break;
            case DeviceTypeUtil.NAME_GAS_METER:
                unitStr = getString(R.string.unitGas);
                break;
            case DeviceTypeUtil.NAME_ELECTRICITY_METER:
                unitStr = getString(R.string.unitEle);
                break;
            default:
                break;
        }
        String result = "";
        // The keyword goes before the unit. For example, addDateToBarChat passes R.string.unit,
        // which gives that text followed by the device's unit.
        if (!TextUtils.isEmpty(keyword)) {
            result = keyword + unitStr;
        } else {
            result = unitStr;
        }
        return result;
    }

    ////////////后台数据获取后///////////////

    /**
     * 图表设置
     */
    private void initChart() {
        // 如果已经有了, 先移除旧图表
        if (llRoot.getChildCount() > 1) {
            View view = llRoot.getChildAt(1);
            if (view instanceof BarChart) {
                llRoot.removeView(view);
            }
        }
        mChart = new BarChart(mActivity);
        llRoot.addView(mChart, 1, params);
        // 设置图表属性
        mChart.setNoDataText(getString(R.string.noData));
        mChart.setDrawBarShadow(false);
        mChart.setDrawGridBackground(false);
        // Scaling is off and dragging is on, so with at most six bars visible the user scrolls
        // sideways through the rest.
        mChart.setScaleEnabled(false);
        mChart.setDragEnabled(true);
        mChart.setTouchEnabled(true);
        mChart.getDescription().setEnabled(false);
        mChart.setExtraBottomOffset(5);
        // 显示在柱形图上端
        mChart.setDrawValueAboveBar(true);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // X轴取消网格线
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(60f);
        // Forces exactly seven evenly spaced labels. Each label goes through YearXAxisFormatter,
        // which clamps positions outside the list.
        xAxis.setLabelCount(7, true);
        xAxis.setCenterAxisLabels(true);
        // X轴坐标线颜色
        xAxis.setAxisLineColor(0xFFCCCCCC);
        xAxis.setAxisLineWidth(2);
        xAxis.setTextSize(12);
        xAxis.setTextColor(0xFF666666);
        // XAxis caption取消竖直网格线
        xAxis.setDrawGridLines(false);

        YAxis leftAxis = mChart.getAxisLeft();
// Y轴坐标线颜色
        leftAxis.setAxisLineColor(0xFFCCCCCC);
        leftAxis.setAxisLineWidth(2);
        leftAxis.setTextSize(12);
        leftAxis.setTextColor(0xFF666666);
        leftAxis.setLabelCount(8, false);
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10f, 100000f, 0f);
        leftAxis.setGridLineWidth(2f);
        leftAxis.setGridColor(0xFFCCCCCC);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // The axis starts at 0, so bars holding the marker amount reach below the visible range.
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = mChart.getAxisRight();
        rightAxis.setEnabled(false);

        // The bars grow in over 1000 ms.
        mChart.animateY(1000);
        Legend mLegend = mChart.getLegend();
// modify the position of the legend

        mLegend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);

        mLegend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);

        mLegend.setFormSize(9f);

        mLegend.setTextSize(12f);
    }

    /**
     * 就在这里动态设置bar的数据
     * 缴费列表的数据
     */
    private void addDateToBarChat() {

        // 处理数据
        if (currentPayList == null || currentPayList.size() == 0) {
            // Clearing the data makes the chart show the no-data text set in initChart.
            mChart.setData(null);
            return;
        }

        // Reversed in place, so the reply's last record becomes bar 1 and its first becomes the
        // rightmost bar.
        Collections.reverse(currentPayList);
        int currentCount = currentPayList.size();
        // 不足6条时用空数据补齐
        if (currentCount < 6) {
            // A single empty PayInfo fills every padding slot. For example, 4 records become 6
            // entries, with slots 5 and 6 both pointing to temp.
            PayInfoList.PayInfo temp = new PayInfoList.PayInfo();
            for (int i = currentCount; i < 6; i++) {
                currentPayList.add(temp);
            }
        }

        int size = currentPayList.size();
        // Padding entries have no create time, so their labels come out empty.
        YearXAxisFormatter xAxisFormatter = new YearXAxisFormatter(currentPayList);
        mChart.getXAxis().setValueFormatter(xAxisFormatter);
        ArrayList<BarEntry> yVals = new ArrayList<>();
        // Bars sit at x = 1 through size.
        for (int i = 1; i <= size; i++) {
            try {
                PayInfoList.PayInfo payInfo = currentPayList.get(i - 1);
                String amountStr = payInfo.getAmount();
                float amount = 0;
                // There are three cases. A numeric amount is charted as it is. A missing amount
                // with a create time gives a zero-height bar that still has a label. Missing both
                // gives the marker value, which the value formatter below blanks out; this covers
                // all padding entries.
                if (TextUtils.isEmpty(amountStr)) {
                    // 只添加时间
                    if (TextUtils.isEmpty(payInfo.getCreateTime())) {
                        // 不添加时间
                        amount = -1000000;
                    }
                } else {
                    amount = Float.parseFloat(amountStr);
                }
                yVals.add(new BarEntry(i, amount));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        BarDataSet set1;

        // The legend label is the R.string.unit text followed by the device's unit.
        String unit = getUnitStr(getString(R.string.unit));
        set1 = new BarDataSet(yVals, unit);
        set1.setValueFormatter(new IValueFormatter() {
            @Override
            public String getFormattedValue(float value, Entry entry, int dataSetIndex,
                                            ViewPortHandler viewPortHandler) {
                // Hides the marker value. Any other value prints through float-to-string, so 12
                // shows as "12.0".
                if (value == -1000000) {
                    return "";
                } else
                    return value + "";
            }
        });
        set1.setDrawValues(true);
        set1.setValueTextColor(Color.BLACK);
        set1.setValueTextSize(10f);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        // 每柱形图形的颜色
        set1.setColors(new int[]{Color.rgb(255, 163, 73)});
        // Tapped bars get no visible highlight.
        set1.setHighLightAlpha(0);


        ArrayList<IBarDataSet> dataSets = new ArrayList<>();
        dataSets.add(set1);

        BarData data = new BarData(dataSets);
        mChart.setData(data);
        // Must be called after setData; it limits the view to six bars at a time.
        mChart.setVisibleXRangeMaximum(6);
        // Scrolls the view toward the right end of the bars.
        mChart.moveViewToX(currentPayList.size() - 1);
    }

    public void switchMeter(){
        // Builds a new query and reloads the device's figures.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mHandler != null) {
            // Removes pending retry messages, so getData is not called after the fragment is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
    }
}
