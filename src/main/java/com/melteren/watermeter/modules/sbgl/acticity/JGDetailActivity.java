/*
 * Shows the details of one price plan, looked up by the "id" intent extra. onCreate attaches a
 * JGDetailPresenter, subscribes it and asks it for that id's data. showView, the contract callback
 * that receives a PriceBack, turns the price into label/value rows built by getLinearLayout.
 * General data, base price, minimum charge and level-0 fees go into ll_priceItems1, and tier
 * thresholds and tier prices go into ll_priceItems2. The header rows ll_meter and ll_fflddjs
 * collapse and expand those two containers, and the "deviceType" extra and the price's jtType
 * decide which rows appear.
 */
package com.melteren.watermeter.modules.sbgl.acticity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.modules.sbgl.contract.JGDetailContract;
import com.melteren.watermeter.modules.sbgl.model.entity.PriceBack;
import com.melteren.watermeter.modules.sbgl.model.entity.PriceItemList;
import com.melteren.watermeter.modules.sbgl.presenter.JGDetailPresenter;

import java.util.ArrayList;

public class JGDetailActivity extends BaseActivity implements JGDetailContract.View {

    private LinearLayout back_layout;
    private TextView tv_layer_head;
    private LinearLayout ll_priceItems1;
    private LinearLayout ll_priceItems2;
    private LinearLayout ll_meter;
    private LinearLayout ll_fflddjs;
    private JGDetailPresenter sbDetailPresenter;
    /**
     * True while ll_priceItems1 is shown; each click on ll_meter flips both the flag and the
     * container's visibility, so the two stay in step.
     */
    private boolean tag1 = true;//收放装置标识
    /**
     * Same toggle state for ll_priceItems2, flipped by clicks on ll_fflddjs.
     */
    private boolean tag2 = true;//收放装置标识
    private ArrayList<LinearLayout> listcontent1 = new ArrayList<LinearLayout>();
    private ArrayList<LinearLayout> listcontent2 = new ArrayList<LinearLayout>();
    /**
     * Suffix appended to tier start amounts; showView replaces it with "/月" for jtType 2 or "/年"
     * for jtType 1 and 3, while other non-zero jtType values keep this default.
     */
    private String unit="月";
    /**
     * Overwritten in onCreate from the "deviceType" extra; showView compares it with "1" and "4"
     * to decide whether limit, pre-store and minimum-charge rows are added.
     */
    private String deviceType="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jgdetail);
        sbDetailPresenter = new JGDetailPresenter();
        sbDetailPresenter.attachToView(this);
        sbDetailPresenter.subscribe();
        // The presenter is asked for data for the id carried in the starting intent; the result
        // reaches this screen through the view callbacks such as showView.
        sbDetailPresenter.getJGData(getIntent().getStringExtra("id"));
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        ll_priceItems1 = (LinearLayout) findViewById(R.id.ll_priceItems1);
        ll_priceItems2 = (LinearLayout) findViewById(R.id.ll_priceItems2);
        tv_layer_head.setText("价格详情");
        deviceType= getIntent().getStringExtra("deviceType");
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_fflddjs= (LinearLayout) findViewById(R.id.ll_fflddjs);//分阶梯单价
        ll_meter = (LinearLayout) findViewById(R.id.ll_meter);
        // Clicking the header hides the first container if it is showing and shows it again
        // otherwise, driven by tag1 rather than by reading the view's current visibility.
        ll_meter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tag1) {
                    ll_priceItems1.setVisibility(View.GONE);
                    tag1 = false;
                } else {
                    ll_priceItems1.setVisibility(View.VISIBLE);
                    tag1 = true;
                }

            }
        });
        // Same toggle for the tier container; ll_fflddjs itself is only made visible by showView
        // for tiered prices.
        ll_fflddjs.setOnClickListener(new View.OnClickListener() {//分阶梯单价
            @Override
            public void onClick(View v) {
                if (tag2) {
                    ll_priceItems2.setVisibility(View.GONE);
                    tag2 = false;
                } else {
                    ll_priceItems2.setVisibility(View.VISIBLE);
                    tag2 = true;
                }
            }
        });
    }

    @Override
    public void finishView() {
        finish();
    }

    /**
     * Contract callbacks with no effect on this screen.
     */
    @Override
    public void clearDate() {

    }

    @Override
    public void showToastMessage(String message) {

    }

    @Override
    public void setPresenter(JGDetailContract.Presenter presenter) {

    }

    @Override
    protected String getPageTitle() {
        // No title is supplied to the base activity.
        return null;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showView(PriceBack priceBack) {
        // Name and account type rows are always added first; limit and pre-store rows combine the
        // meter category number with the meter type's unit.
        LinearLayout llName =getLinearLayout("价格名称",priceBack.getPrice().getName());
        LinearLayout llAccount =getLinearLayout("账户类型",priceBack.getPrice().getMeterType().getName());
        LinearLayout llMax =getLinearLayout("限购",(priceBack.getPrice().getMeterCate().getMaxNum())+priceBack.getPrice().getMeterType().getUnit());
        LinearLayout llPre =getLinearLayout("预存",(priceBack.getPrice().getMeterCate().getPreNum())+priceBack.getPrice().getMeterType().getUnit());
        ll_priceItems1.addView(llName);
        ll_priceItems1.addView(llAccount);
        if(deviceType.equals("1")||deviceType.equals("4")){
            ll_priceItems1.addView(llMax);
            ll_priceItems1.addView(llPre);
        }

        // Candidate base-price texts: level 0 feeds the flat-price case and level 1 the tiered
        // case, each built as the item's price concatenated with its unit.
        String basePrice0="";
        String basePrice1="";
        // Cost types 0, 6 and 7 are treated alike here; if several matching items share a level,
        // the last one in the list wins. For example, level-0 items with cost types 0 then 7 leave
        // the type-7 text in basePrice0.
        for (PriceItemList list:priceBack.getPrice().getPriceItemList()) {
            if(list.getLevel()==0&&list.getCostType()==0){//基本价格
                basePrice0=list.getPrice()+list.getUnit();
            }
            if(list.getLevel()==0&&list.getCostType()==6){//基本价格
                basePrice0=list.getPrice()+list.getUnit();
            }
            if(list.getLevel()==0&&list.getCostType()==7){//基本价格
                basePrice0=list.getPrice()+list.getUnit();
            }
            if(list.getLevel()==1&&list.getCostType()==0){//基本价格
                basePrice1=list.getPrice()+list.getUnit();
            }
            if(list.getLevel()==1&&list.getCostType()==6){//基本价格
                basePrice1=list.getPrice()+list.getUnit();
            }
            if(list.getLevel()==1&&list.getCostType()==7){//基本价格
                basePrice1=list.getPrice()+list.getUnit();
            }
        }
        // jtType 0 shows the level-0 text and 1, 2 or 3 the level-1 text; any other jtType adds no
        // base-price row, and a missing matching item yields an empty value.
        if(priceBack.getPrice().getJtType()==0){//基本价格
            LinearLayout llBasePrice =getLinearLayout("基本单价",basePrice0);
            ll_priceItems1.addView(llBasePrice);
        }else if(priceBack.getPrice().getJtType()==1||priceBack.getPrice().getJtType()==2||priceBack.getPrice().getJtType()==3){
            LinearLayout llBasePrice =getLinearLayout("基本单价",basePrice1);
            ll_priceItems1.addView(llBasePrice);
        }
        // Minimum charge is shown only for device types "1" and "4". Categories 1 to 3 use the
        // same format: amount, meter unit, sum and "元". Category 4 puts three spaces in place of
        // the unit, and other categories add no charge row, though the settle-day row is still
        // added.
        if(deviceType.equals("1")||deviceType.equals("4")) {
            if (priceBack.getPrice().getMeterType().getDeviceCate()==1){
                LinearLayout llMinCharge =getLinearLayout("最低消费",priceBack.getPrice().getMinAmount()+priceBack.getPrice().getMeterType().getUnit()+priceBack.getPrice().getMinSum()+"元");
                ll_priceItems1.addView(llMinCharge);
            }else if(priceBack.getPrice().getMeterType().getDeviceCate()==2){
                LinearLayout llMinCharge = getLinearLayout("最低消费", priceBack.getPrice().getMinAmount() + priceBack.getPrice().getMeterType().getUnit() + priceBack.getPrice().getMinSum() + "元");
                ll_priceItems1.addView(llMinCharge);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==3){
                LinearLayout llMinCharge =getLinearLayout("最低消费",priceBack.getPrice().getMinAmount()+priceBack.getPrice().getMeterType().getUnit()+priceBack.getPrice().getMinSum()+"元");
                ll_priceItems1.addView(llMinCharge);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==4){
                LinearLayout llMinCharge =getLinearLayout("最低消费",priceBack.getPrice().getMinAmount()+"   "+priceBack.getPrice().getMinSum()+"元");
                ll_priceItems1.addView(llMinCharge);
            }
            LinearLayout llSettleDay =getLinearLayout("最低消费结算时间",priceBack.getPrice().getSettleDay());
            ll_priceItems1.addView(llSettleDay);
        }
        // render is false only for jtType 0; every other value enables the tier rows below, and
        // unknown values leave ll_fflddjs's visibility and unit unchanged.
        boolean render=false;
        if (priceBack.getPrice().getJtType()==0){//均一类型

        }else if(priceBack.getPrice().getJtType()==2) {//月阶梯
            render=true;
            ll_fflddjs.setVisibility(View.VISIBLE);
            unit="/月";
        }else if(priceBack.getPrice().getJtType()==1||priceBack.getPrice().getJtType()==3) {//年阶梯
            render=true;
            ll_fflddjs.setVisibility(View.VISIBLE);
            unit="/年";
        }else {
            render=true;
        }
        // Level-0 items with cost types 1 to 5 each add a named fee row in list order. A level-0
        // type-0 item adds a total row from the price's price1 with that item's unit, whatever
        // render is.
        for (PriceItemList list: priceBack.getPrice().getPriceItemList()) {
            if(list.getLevel()==0){
                if(list.getCostType()==1){//排污费
                    LinearLayout llRowage =getLinearLayout("排污费",list.getPrice()+list.getUnit());
                    ll_priceItems1.addView(llRowage);
                }else if(list.getCostType()==2){//加压费
                    LinearLayout llJyPrice =getLinearLayout("加压费",list.getPrice()+list.getUnit());
                    ll_priceItems1.addView(llJyPrice);
                }else if(list.getCostType()==3){//垃圾清理费
                    LinearLayout llLJQL =getLinearLayout("垃圾清理费",list.getPrice()+list.getUnit());
                    ll_priceItems1.addView(llLJQL);
                }   else if(list.getCostType()==4){//其他费用
                    LinearLayout llOTHER =getLinearLayout("其他费用",list.getPrice()+list.getUnit());
                    ll_priceItems1.addView(llOTHER);
                }   else if(list.getCostType()==5){//违约金
                    LinearLayout llWYJ =getLinearLayout("违约金",list.getPrice()+list.getUnit());
                    ll_priceItems1.addView(llWYJ);
                }else if(list.getCostType()==0){
                    LinearLayout llTotalPrice =getLinearLayout("合计价格",priceBack.getPrice().getPrice1()+list.getUnit());
                    ll_priceItems1.addView(llTotalPrice);
                }

            }
            // Tiered prices take the first-tier total from level-1 items of cost type 0, 6 or 7.
            // Flat prices take it from level-0 items of type 6 or 7, so a flat price holding both
            // type 0 and type 7 at level 0 shows two total rows.
            if(render){
                if(list.getLevel()==1&&(list.getCostType()==0||list.getCostType()==6||list.getCostType()==7)){
                    LinearLayout llTotalPrice =getLinearLayout("合计价格",priceBack.getPrice().getPrice1()+list.getUnit());
                    ll_priceItems1.addView(llTotalPrice);
                }
            }else {
                if(list.getLevel()==0&&(list.getCostType()==6||list.getCostType()==7)){
                    LinearLayout llTotalPrice =getLinearLayout("合计价格",priceBack.getPrice().getPrice1()+list.getUnit());
                    ll_priceItems1.addView(llTotalPrice);
                }
            }

        }

        // Second-tier start amount: for categories 1 to 3 it is ton1 followed by minAmount (added
        // if both are numeric, concatenated otherwise), then the meter unit and the period suffix.
        // Category 4 uses ton1, three spaces and the suffix.
        if(render){
            if (priceBack.getPrice().getMeterType().getDeviceCate()==1){
                LinearLayout ll2MIN =getLinearLayout("二阶起始用量",priceBack.getPrice().getTon1()+(+priceBack.getPrice().getMinAmount())+priceBack.getPrice().getMeterType().getUnit()+unit);
                ll_priceItems2.addView(ll2MIN);
            }else if(priceBack.getPrice().getMeterType().getDeviceCate()==2){
                LinearLayout ll2MIN = getLinearLayout("二阶起始用量", priceBack.getPrice().getTon1()  + priceBack.getPrice().getMinAmount()+ priceBack.getPrice().getMeterType().getUnit() + unit);
                ll_priceItems2.addView(ll2MIN);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==3){
                LinearLayout ll2MIN =getLinearLayout("二阶起始用量",priceBack.getPrice().getTon1()+priceBack.getPrice().getMinAmount()+priceBack.getPrice().getMeterType().getUnit()+unit);
                ll_priceItems2.addView(ll2MIN);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==4){
                LinearLayout llMinCharge =getLinearLayout("二阶起始用量",priceBack.getPrice().getTon1()+"   "+unit);
                ll_priceItems2.addView(llMinCharge);
            }
        }

        // Each level-2 item adds a base-price row from the item and a total row from price2.
        // Several level-2 items therefore give several pairs, all after the second-tier start row.
        for (PriceItemList list: priceBack.getPrice().getPriceItemList()) {
            if(list.getLevel()==2){
                LinearLayout ll2BASEPRICE =getLinearLayout("第二阶基本单价",list.getPrice()+list.getUnit());
                ll_priceItems2.addView(ll2BASEPRICE);
                LinearLayout ll2TOTALPRICE =getLinearLayout("第二阶合计价格",priceBack.getPrice().getPrice2()+list.getUnit());
                ll_priceItems2.addView(ll2TOTALPRICE);
            }
        }

        // Third-tier start amount, built like the second tier but from ton2.
        if(render){
            if (priceBack.getPrice().getMeterType().getDeviceCate()==1){
                LinearLayout ll3MIN =getLinearLayout("三阶起始用量",priceBack.getPrice().getTon2()+priceBack.getPrice().getMinAmount()+priceBack.getPrice().getMeterType().getUnit()+unit);
                ll_priceItems2.addView(ll3MIN);
            }else if(priceBack.getPrice().getMeterType().getDeviceCate()==2){
                LinearLayout ll3MIN = getLinearLayout("三阶起始用量", priceBack.getPrice().getTon2() + priceBack.getPrice().getMinAmount() + priceBack.getPrice().getMeterType().getUnit() + unit);
                ll_priceItems2.addView(ll3MIN);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==3){
                LinearLayout ll3MIN =getLinearLayout("三阶起始用量",priceBack.getPrice().getTon2()+priceBack.getPrice().getMinAmount()+priceBack.getPrice().getMeterType().getUnit()+unit);
                ll_priceItems2.addView(ll3MIN);
            }else if (priceBack.getPrice().getMeterType().getDeviceCate()==4){
                LinearLayout llMinCharge =getLinearLayout("三阶起始用量",priceBack.getPrice().getTon2()+"   "+unit);
                ll_priceItems2.addView(llMinCharge);
            }
        }

        // Level-3 items add base-price and total rows the same way, with the total taken from
        // price3.
        for (PriceItemList list: priceBack.getPrice().getPriceItemList()) {
            if(list.getLevel()==3){
                LinearLayout ll3BASEPRICE =getLinearLayout("第三阶基本单价",list.getPrice()+list.getUnit());
                ll_priceItems2.addView(ll3BASEPRICE);
                LinearLayout ll3TOTALPRICE =getLinearLayout("第三阶合计价格",priceBack.getPrice().getPrice3()+list.getUnit());
                ll_priceItems2.addView(ll3TOTALPRICE);
            }
        }
    }

    /**
     * Builds one label/value row from jgdetail_item. No parent is passed when inflating, so the
     * row is detached and its size comes from the container it is later added to.
     */
    public LinearLayout getLinearLayout(String labelText,String value){
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout linearLayout=(LinearLayout)inflater.inflate(R.layout.jgdetail_item,null);
        TextView tv_name = (TextView)linearLayout.findViewById(R.id.tv_name);//类型名字
        TextView tv_value = (TextView) linearLayout.findViewById(R.id.tv_value);//类型内容
        tv_name.setText(labelText);
        tv_value.setText(value);
        return linearLayout;
    }


}
