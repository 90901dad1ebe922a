/*
 * Sets only its layout; it extends AppCompatActivity directly, so helpers the other screens call,
 * such as setNormalTitleView, are not available here.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.melteren.watermeter.R;
import com.melteren.watermeter.bean.OperatorManageAreaList;

/**
 * 客户区域信息
 */
public class CustomerAreaInfoActivity extends AppCompatActivity {
    private OperatorManageAreaList.ReResultBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gooorun_activity_customer_area_info);

    }
}
