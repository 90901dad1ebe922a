/*
 * Shows monthly usage statistics as a bar chart with a monthly average and a total, or an
 * empty-data panel when there is nothing to show. onCreateView binds the views and attaches a new
 * FXPresenter; onResume and updata, whose bodies are the same, ask it for meter reads when the
 * shared MainApplicaton.meterVo is set and label the three titles with the "unit" preference.
 * Usage rows reach the chart through showTJ, which computes the average, pads short lists and
 * hands bars, month labels and the highest value to BarChartManager. The payment and loading
 * callbacks are left empty.
 */
package com.melteren.watermeter.modules.fx.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.modules.fx.contract.FXContract;
import com.melteren.watermeter.modules.fx.model.entity.JFEntity;
import com.melteren.watermeter.modules.fx.model.entity.TJEntity;
import com.melteren.watermeter.modules.fx.presenter.FXPresenter;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.widget.BarChartManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class TJFragment extends Fragment implements FXContract.View {
    private View mView;
    private BarData mBarData;
    private BarChart mBarChart;
    private TextView mTextView;
    private LinearLayout tongji;
    private LinearLayout jiaofei;
    private LinearLayout zwsj;
    private TextView  value1;
    private TextView  value2;
    private TextView  title1;
    private TextView  title2;
    private TextView  title3;
    
    private FXPresenter fXPresenter;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_tj, container, false);
    
        // On API 19 and above the translucent-status flag is ORed into the flags of the host
        // activity window's attributes.
        if (Build.VERSION.SDK_INT >= 19) {
            Window window = getActivity().getWindow();
            WindowManager.LayoutParams attributes = window.getAttributes();
            int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            attributes.flags |= flagTranslucentStatus;
    
        }
        value1 = (TextView) mView.findViewById(R.id.value1);
        value2 = (TextView) mView.findViewById(R.id.value2);
        mTextView = (TextView) mView.findViewById(R.id.text2);
        mBarChart = (BarChart) mView.findViewById(R.id.bar_chart);
        zwsj = (LinearLayout) mView.findViewById(R.id.zwsj);
        // updata and onResume call the presenter without a null check, so they need onCreateView
        // to have run first.
        fXPresenter = new FXPresenter();
        fXPresenter.attachToView(this);
        fXPresenter.subscribe();
        title1 = (TextView) mView.findViewById(R.id.title1);
        title2 = (TextView) mView.findViewById(R.id.title2);
        title3 = (TextView) mView.findViewById(R.id.title3);
        return mView;
    }
    /**
     * tongji and jiaofei are looked up on each call rather than in onCreateView, so mView must
     * already exist; calling this before onCreateView throws NullPointerException.
     */
    public  void titleDismss(){
        tongji = (LinearLayout) mView.findViewById(R.id.tongji);
        jiaofei = (LinearLayout) mView.findViewById(R.id.jiaofei);
        tongji.setVisibility(View.INVISIBLE);
        jiaofei.setVisibility(View.INVISIBLE);
    }
    public  void titleVISIBLE(){
        tongji = (LinearLayout) mView.findViewById(R.id.tongji);
        jiaofei = (LinearLayout) mView.findViewById(R.id.jiaofei);
        tongji.setVisibility(View.VISIBLE);
        jiaofei.setVisibility(View.VISIBLE);
    }
    
    
    public void  updata(){
        // With no meterVo there is nothing to request, so both values are cleared and the empty
        // panel replaces the chart.
        if (MainApplicaton.meterVo != null) {
            fXPresenter.getMeterReads();
            if (MainApplicaton.meterVo.getMeter() != null) {
                // Categories "1", "2" and "3" all set the same three titles, each with the unit in
                // parentheses; any other category, or a null meter or category, leaves the titles
                // as they were.
                if (MainApplicaton.meterVo.getMeter().getDeviceCate() != null) {
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("1")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }    
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("2")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("3")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }
                }
                
                
            }
        } else {
            value1.setText("");
            value2.setText("");
            mBarChart.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        }
    }
    
    @Override
    public Context getContext() {
        return getActivity();
    }
    
    @Override
    public void setPresenter(FXContract.Presenter presenter) {
    
    }
    
    @Override
    public void showJF(List<JFEntity> arrayList) {
    
    }
    
    @Override
    public void showTJ(List<TJEntity> arrayList) {
        System.out.println("统计" + arrayList);
        // A null or empty list clears both values and shows the empty panel instead of the chart.
        if (arrayList != null && arrayList.size() > 0) {
            mBarChart.setVisibility(View.VISIBLE);
            zwsj.setVisibility(View.GONE);
            BarChartManager barChartManager = new BarChartManager(mBarChart);
            // 图表y轴数据
            double value = 0;
            // barEntries and monthLabels are filled together in the second loop, so label i names
            // the bar at x = i + 1.
            List<BarEntry> barEntries = new ArrayList<>();
            List<String> monthLabels = new ArrayList<>();
            // Each useNum is parsed with Double.valueOf, so a null value throws
            // NullPointerException and a non-numeric one NumberFormatException.
            for (int i = 0; i < arrayList.size(); i++) {
                value += Double.valueOf(arrayList.get(i).getUseNum());  //求平均值的和
                System.out.println("list.get(i).getUseNum()=="+arrayList.get(i).getUseNum()+"value=="+value);
            }
            DecimalFormat df = new DecimalFormat("0.00");
            // The average uses the real rows only, because padding comes later; for useNum "10"
            // and "20" the sum is 30.0 and the text is "15.00".
            value1.setText(""+(df.format(value/arrayList.size()))); //显示月平均值
            // The total shows the meter's end code, not the sum above, and needs
            // MainApplicaton.meterVo and its meter to be non-null at this point.
            value2.setText(MainApplicaton.meterVo.getMeter().getEndCode());//显示总用量
            
            // Lists of one to three rows get three extra rows with an empty month and usage "0",
            // added to the caller's list itself; two rows become five bars, the last three of
            // height zero.
            if (arrayList.size() <= 3) {
                for (int i = 0; i < 3; i++) {
                    TJEntity tjEntity = new TJEntity();
                    tjEntity.setMonths("");
                    tjEntity.setUseNum("0");
                    arrayList.add(tjEntity);
                }
            }
            
            // maxY starts at 0, so when no usage is above zero the value handed to the chart stays
            // 0.
            float maxY = 0;
            for (int i = 0; i < arrayList.size(); i++) {
    
                if (maxY < Float.valueOf(arrayList.get(i).getUseNum())) {
                    maxY = Float.valueOf(arrayList.get(i).getUseNum());
                }
                // Bars sit at x = 1, 2, 3 and so on, one per row, with the parsed usage as height.
                BarEntry entry = new BarEntry(Float.valueOf(""+(i+1)), Float.valueOf(arrayList.get(i).getUseNum()));
                barEntries.add(entry);
                System.out.println("maxYmaxY=" + maxY + "yValsyVals==" + Float.valueOf(arrayList.get(i).getUseNum()));
    
                monthLabels.add(arrayList.get(i).getMonths());
    
            }
    
            // One extra empty label follows the months, so five rows give six labels.
            monthLabels.add("");
            barChartManager.showBarChart(monthLabels, barEntries, "", Color.parseColor("#53BBF7"), maxY);
            
            
        } else {
            value1.setText("");
            value2.setText("");
            mBarChart.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        }
        
    }
    
    @Override
    public void clearDate() {
    
    }
    
    @Override
    public void showLoading() {
    
    }
    
    @Override
    public void hideLoading() {
    
    }
    
    @Override
    public void showToastMessage(String cause) {
    
    }
    
    @Override
    public void finishView() {
    
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to the fragment requests fresh meter reads and
        // relabels the titles; the body matches updata.
        if (MainApplicaton.meterVo != null) {
            fXPresenter.getMeterReads();
            if (MainApplicaton.meterVo.getMeter() != null) {
                if (MainApplicaton.meterVo.getMeter().getDeviceCate() != null) {
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("1")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }    
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("2")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }
                    if (MainApplicaton.meterVo.getMeter().getDeviceCate().equals("3")) {
                        title1.setText("月平均"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title2.setText("总用量"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                        title3.setText("单位:"+"("+PreferenceUtils.getInstance(getActivity()).getString("unit")+")");
                    }
                }
                
                
            }
        } else {
            value1.setText("");
            value2.setText("");
            mBarChart.setVisibility(View.GONE);
            zwsj.setVisibility(View.VISIBLE);
        }
    }
}
