/*
 * Shows the finance manager screen, whose title bar has a right-side icon that opens
 * AddFinanceAccountActivity. onCreate sets the layout, binds the views and stores the unbinder in
 * the inherited field, sets the title, then calls init to set the icon.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;

public class FinanceManagerActivity extends BaseActivity {

    @BindView(R.id.btnConfirm)
    Button btnConfirm;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_finance_manager);
        // Binding looks views up in the window content, so it has to come after setContentView.
        unbinder = ButterKnife.bind(this);

        setNormalTitleView(R.id.title_finance_manager, getString(R.string.financeManager));

        init();
    }

    private void init(){
        setTitleRightImageRes(R.drawable.water_meter_add);
    }

    @OnClick(R.id.imgRight)
    public void OnClick(View v){
        switch (v.getId()){
            case R.id.imgRight:
                startActivity(new Intent(mContext,AddFinanceAccountActivity.class));
                break;
        }
    }
}
