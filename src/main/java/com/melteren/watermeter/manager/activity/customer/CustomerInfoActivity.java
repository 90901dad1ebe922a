/*
 * Shows a customer's name, phone and address and lets each be edited elsewhere. Tapping a field
 * calls goResultActivity with the field's label and a request code. The string returned under
 * "content" for that code is stored and displayed in the matching view. The finance button opens
 * FinanceManagerActivity without waiting for a result.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.utils.Constant;

public class CustomerInfoActivity extends BaseActivity {
    @BindView(R.id.tvCustomName)
    TextView tvCustomName;//姓名
    @BindView(R.id.tvPhone)
    TextView tvPhone;//电话
    @BindView(R.id.tvAddress)
    TextView tvAddress;//地址
    @BindView(R.id.btnFinanceManager)
    Button btnFinanceManager;//财务管理

    /**
     * Latest values returned for each field. They are written only in onActivityResult and are
     * null on every fresh launch.
     */
    private String userName;
    private String phoneNumber;
    private String userAddress;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_info);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_customer_info, getString(R.string.customerInfo));

        init();
    }

    /**
     * The request codes tie each field to its returned value and must match the cases in
     * onActivityResult.
     */
    @OnClick({R.id.tvCustomName, R.id.tvPhone, R.id.tvAddress, R.id.btnFinanceManager})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tvCustomName:
                goResultActivity(getString(R.string.name), Constant.REQUEST_USERNAME);
                break;

            case R.id.tvPhone:
                goResultActivity(getString(R.string.telephone), Constant.REQUEST_PHONE_NUMBER);
                break;

            case R.id.tvAddress:
                goResultActivity(getString(R.string.address), Constant.REQUEST_USER_ADDRESS);
                break;

            case R.id.btnFinanceManager:
                startActivity(new Intent(mContext, FinanceManagerActivity.class));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled returns and returns without extras leave every field unchanged.
        if (data == null || data.getExtras() == null){
            return;
        }

        // A missing "content" extra gives null, which clears the matching TextView.
        String content = data.getExtras().getString("content");

        // The result code is not checked; only the request code decides which field is updated,
        // and an unknown code updates none.
        switch (requestCode) {
            case Constant.REQUEST_USERNAME:
                this.userName = content;
                tvCustomName.setText(userName);
                break;

            case Constant.REQUEST_PHONE_NUMBER:
                this.phoneNumber = content;
                tvPhone.setText(phoneNumber);
                break;

            case Constant.REQUEST_USER_ADDRESS:
                this.userAddress = content;
                tvAddress.setText(userAddress);
                break;
        }
    }

    private void init() {

    }
}
