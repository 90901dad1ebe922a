/*
 * Collects a name and an Alipay account for a new area finance entry. Tapping either label opens a
 * shared input screen through goResultActivity with its own request code. onActivityResult then
 * writes the returned "content" string back into the matching field and label.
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

/**
 * 添加区域财务
 */

public class AddFinanceAccountActivity extends BaseActivity {
    @BindView(R.id.tvUserName)
    TextView tvUserName;
    @BindView(R.id.tvAlipayAccount)
    TextView tvAlipayAccount;
    @BindView(R.id.btnFinanceManager)
    Button btnFinanceManager;


    /**
     * Hold the last values returned from the input screen; both stay null until the user fills
     * them in.
     */
    private String userName;
    private String alipayAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_finance_account);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_add_finance, getString(R.string.common_add));
        init();
    }

    private void init() {
    }

    @OnClick({R.id.tvUserName, R.id.tvAlipayAccount})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tvUserName:
                // Each request code here must match a case in onActivityResult, or the returned
                // text is dropped.
                goResultActivity(getString(R.string.name), Constant.REQUEST_USERNAME);
                break;
            case R.id.tvAlipayAccount:
                goResultActivity(getString(R.string.alipayAccountName), Constant.REQUEST_ALIPAY_ACCOUNT_NAME);
                break;
        }
    }

    /**
     * 回调根据requestcode，给控件赋值
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked: any return that carries extras is applied, and a return
        // without data changes nothing.
        if (data == null || data.getExtras() == null) return;
        String result = data.getExtras().getString("content");
        // Request codes other than the two below fall through with no effect.
        switch (requestCode) {
            case Constant.REQUEST_USERNAME://姓名
                userName = result;
                tvUserName.setText(userName);
                break;
            case Constant.REQUEST_ALIPAY_ACCOUNT_NAME://支付宝账号
                alipayAccount = result;
                tvAlipayAccount.setText(alipayAccount);
                break;
        }
    }

}
