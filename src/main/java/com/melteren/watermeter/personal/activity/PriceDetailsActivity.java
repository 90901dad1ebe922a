/*
 * Shows a meter's pricing as an expandable list with two groups. init reads the MeterInfo passed
 * under the "object" extra, and parserData turns its ReResult into two PriceTitleName headers,
 * each holding PriceDetails rows. The resulting list feeds an ExpandablePriceAdapter on a vertical
 * RecyclerView. If no MeterInfo arrives, the screen closes before any list setup.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.melteren.watermeter.R;
import com.melteren.watermeter.adapter.ExpandablePriceAdapter;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.MeterInfo;
import com.melteren.watermeter.bean.PriceDetails;
import com.melteren.watermeter.bean.PriceTitleName;
import com.melteren.watermeter.utils.CommonUtil;

import java.util.ArrayList;

public class PriceDetailsActivity extends BaseActivity {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ExpandablePriceAdapter adapter;
    private MeterInfo meterInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_details);
        // Binding must happen before init runs, because init uses recyclerView.
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_priceDetails, getString(R.string.priceDetails));

        init();
    }

    private void init() {
        Intent intent = getIntent();
        meterInfo = intent.getParcelableExtra("object");

        // Returning right after finish matters: otherwise parserData would call getReResult on a
        // null MeterInfo.
        if (meterInfo == null){
            finish();
            return;
        }

        ArrayList<MultiItemEntity> priceTitleNames = parserData(meterInfo);
        adapter = new ExpandablePriceAdapter(priceTitleNames);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds two groups in a fixed order. The first uses title index 0 and nine rows labelled from
     * priceDetails1; the second uses title index 1 and six rows labelled from priceDetails2. The
     * title array needs at least 2 entries and the label arrays at least 9 and 6, or indexing
     * throws. meterInfo.getReResult() is dereferenced without a null check.
     */
    private ArrayList<MultiItemEntity> parserData(MeterInfo meterInfo) {
        ArrayList<MultiItemEntity> results = new ArrayList<>();

        String[] titleNames = getResources().getStringArray(R.array.priceTitleNames);

        PriceTitleName pn1 = new PriceTitleName(titleNames[0]);
        String[] arr1 = getResources().getStringArray(R.array.priceDetails1);
        MeterInfo.ReResult reResult = meterInfo.getReResult();
        String unit = reResult.getMeteringUnit();//计量单位
        pn1.addSubItem(new PriceDetails(arr1[0],reResult.getP_Id()+""));
        pn1.addSubItem(new PriceDetails(arr1[1],reResult.getP_Name()));
        // The priceUnit format takes the value as text plus the metering unit; appending "" turns
        // each numeric getter result into a string.
        pn1.addSubItem(new PriceDetails(arr1[2],getString(R.string.priceUnit,reResult.getP_Base1()+"",unit)));//基本量
        pn1.addSubItem(new PriceDetails(arr1[3],reResult.getP_PriceRate()+"%"));//提价率
        pn1.addSubItem(new PriceDetails(arr1[4],reResult.getAK_Name()+""));//定额算法名称
        pn1.addSubItem(new PriceDetails(arr1[5],getString(R.string.priceUnit,reResult.getP_LimitMoney()+"",unit)));//最低收费金额
        pn1.addSubItem(new PriceDetails(arr1[6],getString(R.string.priceUnit,reResult.getP_Other1()+"",unit)));//锁定用水量

        pn1.addSubItem(new PriceDetails(arr1[7],getString(R.string.priceUnit,reResult.getP_Price1()+"",unit)));//锁定水价
        // Unlike the other rows, this row's text comes from CommonUtil.getMyMonthDay applied to
        // the P_Ton3 value, not from the priceUnit format.
        pn1.addSubItem(new PriceDetails(arr1[8], CommonUtil.getMyMonthDay(mContext,reResult.getP_Ton3())));//锁定执行日期

        String[] arr2 = getResources().getStringArray(R.array.priceDetails2);
        PriceTitleName pn2 = new PriceTitleName(titleNames[1]);
        // Wraps both units in parentheses: a metering unit "m³" and a time unit "month" give
        // "(m³/month)". This suffix is appended directly to the two tier values below.
        String unit2 = "("+reResult.getMeteringUnit()+"/"+reResult.getTimeUnit()+")";
        pn2.addSubItem(new PriceDetails(arr2[0],reResult.getP_Ton1()+unit2));
        pn2.addSubItem(new PriceDetails(arr2[1],getString(R.string.priceUnit,reResult.getP_Base2()+"",unit)));//第一级最高量

        pn2.addSubItem(new PriceDetails(arr2[2],getString(R.string.priceUnit,reResult.getP_Price2()+"",unit)));//第一级阶梯水价

        pn2.addSubItem(new PriceDetails(arr2[3],reResult.getP_Ton2()+unit2));
        pn2.addSubItem(new PriceDetails(arr2[4],getString(R.string.priceUnit,reResult.getP_Base3()+"",unit)));//第二级最高量
        pn2.addSubItem(new PriceDetails(arr2[5],getString(R.string.priceUnit,reResult.getP_Price3()+"",unit)));//第二级阶梯水价

        results.add(pn1);
        results.add(pn2);

        return results;
    }
}
