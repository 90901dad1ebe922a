/*
 * Menu screen whose four rows each start a different customer screen with no extras and no result
 * expected. The row ids decide the target in a single click handler.
 */
package com.melteren.watermeter.manager.activity.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;

public class CustomerManagerActivity extends BaseActivity {
    @BindView(R.id.tvCustomerInfo)
    TextView tvCustomerInfo;//用户基本信息
    @BindView(R.id.tvCustomerOpe)
    TextView tvCustomerOpe;//操作员管理
    @BindView(R.id.tvCustomerLargePrice)
    TextView tvCustomerLargePrice;
    @BindView(R.id.tvCustomerSmallPrice)
    TextView tvCustomerSmallPrice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_manager);
        unbinder = ButterKnife.bind(this);
        // The title reuses the customerInfo string and the title_customer_info view id.
        setNormalTitleView(R.id.title_customer_info, getString(R.string.customerInfo));
    }

    /**
     * One handler covers all four rows; an id that is not listed does nothing.
     */
    @OnClick({R.id.tvCustomerInfo, R.id.tvCustomerOpe, R.id.tvCustomerLargePrice, R.id.tvCustomerSmallPrice})
    public void OnClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tvCustomerInfo:
                // This row opens the area finance manager screen, not CustomerInfoActivity.
                intent = new Intent(mContext, CustomerAreaFinanceManagerActivity.class);
                startActivity(intent);
                break;

            case R.id.tvCustomerOpe:
                // Operators row; the screen it opens loads its own data, so nothing is passed.
                intent = new Intent(mContext, CustomerOperatorActivity.class);
                startActivity(intent);
                break;

            case R.id.tvCustomerLargePrice:
                intent = new Intent(mContext, CustomerPriceLargeActivity.class);
                startActivity(intent);
                break;

            case R.id.tvCustomerSmallPrice:
                intent = new Intent(mContext, CustomerPriceSmallActivity.class);
                startActivity(intent);
                break;
        }
    }
}
