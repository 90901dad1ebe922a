/*
 * Operator menu whose rows open the meter list screen with a "tag" extra naming the operation. The
 * list screen passes that tag to its adapter and treats "9" as a meter number change. The central
 * reading row opens JZCBActivity instead, and the back bar closes the screen.
 */
package com.melteren.watermeter.modules.gl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;

/**
 * 操作员
 */
public class CZActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Menu rows; each is a click target that onClick tells apart by view id.
     */
    private LinearLayout ll_xgbh;
    private LinearLayout ll_fmkz;
    private LinearLayout ll_bjzj;
    private LinearLayout ll_bjqk;
    private LinearLayout ll_bjxs;
    private LinearLayout ll_bjhc;
    private LinearLayout ll_bjsz;
    private LinearLayout ll_jzcb;
    private LinearLayout ll_backLayout;
    private TextView tv_layer_head;

    /**
     * Hub screen whose entries open CZBListActivity in different modes, selected by the "tag" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_glcz);
        ll_backLayout = (LinearLayout) findViewById(R.id.back_layout);
        // The back bar is shown and routed to onClick, which finishes the screen.
        ll_backLayout.setVisibility(View.VISIBLE);
        ll_backLayout.setOnClickListener(this);

        ll_xgbh = (LinearLayout) findViewById(R.id.ll_xgbh);
        ll_fmkz = (LinearLayout) findViewById(R.id.ll_fmkz);
        ll_bjzj = (LinearLayout) findViewById(R.id.ll_bjzj);
        ll_bjqk = (LinearLayout) findViewById(R.id.ll_bjqk);
        ll_bjxs = (LinearLayout) findViewById(R.id.ll_bjxs);
        ll_bjhc = (LinearLayout) findViewById(R.id.ll_bjhc);
        ll_bjsz = (LinearLayout) findViewById(R.id.ll_bjsz);
        ll_jzcb = (LinearLayout) findViewById(R.id.ll_jzcb);

        ll_xgbh.setOnClickListener(this);
        ll_fmkz.setOnClickListener(this);
        ll_bjzj.setOnClickListener(this);
        ll_bjqk.setOnClickListener(this);
        ll_bjxs.setOnClickListener(this);
        ll_bjhc.setOnClickListener(this);
        ll_bjsz.setOnClickListener(this);
        ll_jzcb.setOnClickListener(this);

        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        tv_layer_head.setText("操作员");
    }

    @Override
    public void onClick(View v) {

        // Tags sent: number change 9, valve control 6, local total 4, local clear 3, local display
        // 7, local settings 2. CZBListActivity expects the short answer only for tag 9 and the
        // long answer for every other tag.
        switch (v.getId()) {
            case R.id.ll_xgbh://修改表号
                Intent intentBH = new Intent(this, CZBListActivity.class);
                intentBH.putExtra("tag", "9");
                startActivity(intentBH);
                break;

            case R.id.ll_fmkz://阀门控制
                Intent intentFM = new Intent(this, CZBListActivity.class);
                intentFM.putExtra("tag", "6");
                startActivity(intentFM);
                break;

            case R.id.ll_bjzj://本机总计
                Intent intentBJ = new Intent(this, CZBListActivity.class);
                intentBJ.putExtra("tag", "4");
                startActivity(intentBJ);
                break;

            case R.id.ll_bjqk://本机清空
                Intent intentBJQK = new Intent(this, CZBListActivity.class);
                intentBJQK.putExtra("tag", "3");
                startActivity(intentBJQK);
                break;

            case R.id.ll_bjxs://本机显示
                Intent intentBJXC = new Intent(this, CZBListActivity.class);
                intentBJXC.putExtra("tag", "7");
                startActivity(intentBJXC);
                break;

            // This row receives the click but opens nothing.
            case R.id.ll_bjhc://本机货车
                break;

            case R.id.ll_bjsz://本机设置
                Intent intentBJSZ = new Intent(this, CZBListActivity.class);
                intentBJSZ.putExtra("tag", "2");
                startActivity(intentBJSZ);
                break;

            case R.id.ll_jzcb://集中抄表
                // This row uses the same tag value 2 as local settings, but its target is
                // JZCBActivity.
                Intent intentcb = new Intent(this,JZCBActivity.class);
                intentcb.putExtra("tag", "2");
                startActivity(intentcb);
                break;

            case R.id.back_layout:
                finish();
                break;
            default:
                break;
        }

    }
}
