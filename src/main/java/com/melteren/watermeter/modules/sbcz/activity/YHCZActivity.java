/*
 * Wallet top-up screen that sends an amount and a pay type to the server and hands the reply to
 * the pay SDK. onCreate binds the views, marks the default pay type and attaches an SBCZPresenter
 * to the inner payView rather than to the activity itself, so the wallet presenter's callbacks
 * land there. onStart asks for the balance and commit validates the amount before requesting pay
 * parameters. payView then starts Alipay or WeChat through CPCNPay, shows the balance, and drives
 * the progress dialog. onDestroy detaches and unsubscribes the presenter.
 */
package com.melteren.watermeter.modules.sbcz.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cpcn.cpcn_pay_sdk.CPCNPay;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.modules.sbcz.contract.WDQBContract;
import com.melteren.watermeter.modules.sbcz.contract.YHCZContract;
import com.melteren.watermeter.modules.sbcz.model.entity.JLVo;
import com.melteren.watermeter.modules.sbcz.presenter.SBCZPresenter;
import com.melteren.watermeter.util.utils.T;

import java.util.List;
import java.util.Locale;

/**
 * Wallet top-up, opened from WDQBActivity (which sets MainApplicaton.WDQBActivity_TAG to "2", so
 * a paid WeChat order returns through RSplashActivity). The amount and pay type go to
 * pay/getPayParams through the wallet presenter; its answer is handed to the pay SDK.
 */
public class YHCZActivity extends BaseActivity implements YHCZContract.View, View.OnClickListener {

    /**
     * pay/getPayParams paytype: 1 Alipay, 2 WeChat.
     */
    private String paytype = "2";
    private LinearLayout back_layout;
    private TextView tv_layer_head;
    private TextView ye_tv;
    private EditText et_money;
    private LinearLayout alipay_layout;
    private LinearLayout weixin_layout;
    private TextView alipay_pic;
    private TextView weixin_pic;
    private Button cz_bt;
    private SBCZPresenter sbczPresenter;

    /**
     * Order matters here: the views must be bound before showPayType and the listeners use them,
     * and the presenter must be attached to payView before subscribe so its callbacks have a view
     * to reach.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yhcz);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        tv_layer_head = (TextView) findViewById(R.id.tv_layer_head);
        ye_tv = (TextView) findViewById(R.id.ye_tv);
        et_money = (EditText) findViewById(R.id.et_money);
        alipay_layout = (LinearLayout) findViewById(R.id.alipay_layout);
        weixin_layout = (LinearLayout) findViewById(R.id.weixin_layout);
        alipay_pic = (TextView) findViewById(R.id.alipay_pic);
        weixin_pic = (TextView) findViewById(R.id.weixin_pic);
        cz_bt = (Button) findViewById(R.id.cz_bt);
        tv_layer_head.setText("钱包充值");
        back_layout.setOnClickListener(this);
        alipay_layout.setOnClickListener(this);
        weixin_layout.setOnClickListener(this);
        cz_bt.setOnClickListener(this);
        // Draws the initial selection for the default paytype "2", so WeChat shows as chosen
        // before any tap.
        showPayType();

        sbczPresenter = new SBCZPresenter();
        // The wallet presenter talks to a WDQBContract.View: this screen's pay part below.
        sbczPresenter.attachToView(payView);
        sbczPresenter.subscribe();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, not only the first, so the balance is fetched again when the user
        // comes back, for example after a payment screen closes.
        sbczPresenter.getBalance();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_layout:
                finish();
                break;
            case R.id.alipay_layout:
                paytype = "1";
                showPayType();
                break;
            case R.id.weixin_layout:
                paytype = "2";
                showPayType();
                break;
            case R.id.cz_bt:
                commit();
                break;
        }
    }

    private void showPayType() {
        // paytype only ever holds "1" or "2" here, so exactly one of the two icons is shown as
        // selected.
        alipay_pic.setBackgroundResource("1".equals(paytype) ? R.mipmap.my_icon_select_selected : R.mipmap.my_icon_select_normal);
        weixin_pic.setBackgroundResource("2".equals(paytype) ? R.mipmap.my_icon_select_selected : R.mipmap.my_icon_select_normal);
    }

    private void commit() {
        hiddenKeyBoard(et_money);
        String money = et_money.getText().toString().trim();
        float sum;
        try {
            // Empty or non-numeric text such as "abc" throws NumberFormatException and is treated
            // as 0, so it falls into the same toast as a zero or negative amount like "-5".
            sum = Float.parseFloat(money);
        } catch (NumberFormatException e) {
            sum = 0;
        }
        if (sum <= 0) {
            T.showToastSafe("请输入充值金额");
            return;
        }
        // The wallet is the user's own; the current meter's code goes along when there is one.
        String meteCode = MainApplicaton.meterVo != null && MainApplicaton.meterVo.getMetercode() != null ? MainApplicaton.meterVo.getMetercode() : "";
        // The amount is sent as a two-decimal string, e.g. "12.5" becomes "12.50". Locale.US keeps
        // the decimal point a dot whatever the device locale.
        sbczPresenter.getChargeCode(paytype, meteCode, String.format(Locale.US, "%1.2f", sum));
    }

    /**
     * Receives the wallet presenter's answers: pay parameters go to the pay SDK, the balance to
     * the screen.
     */
    private final WDQBContract.View payView = new WDQBContract.View() {
        @Override
        public void alipay(final String data) {
            // The Alipay SDK call runs on a newly started thread instead of the UI thread.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    CPCNPay.zhifubaoPay(YHCZActivity.this, data, null);
                }
            }).start();
        }

        @Override
        public void weixin(PayInfo payInfo) {
            // The app id is stored in the shared static before the SDK call, so code handling the
            // WeChat result later can read it.
            MainApplicaton.APP_ID = payInfo.getAppid();
            CPCNPay.weixinPay(YHCZActivity.this, payInfo.getAppid(), payInfo.getAuthCode());
        }

        @Override
        public void uppay(String data) {

        }

        @Override
        public void updateBalance(String balance) {
            // The balance string is shown exactly as the presenter passes it, with no formatting.
            ye_tv.setText(balance);
        }

        @Override
        public void showDataList(List<JLVo> data) {

        }

        @Override
        public void showLoading() {
            showProgressDialog();
        }

        @Override
        public void hideLoading() {
            hideProgressDialog();
        }

        @Override
        public void finishView() {
            finish();
        }

        @Override
        public void setPresenter(WDQBContract.Presenter presenter) {

        }

        @Override
        public Context getContext() {
            return YHCZActivity.this;
        }
    };

    /**
     * Left empty because the presenter is created and attached directly in onCreate.
     */
    @Override
    public void setPresenter(YHCZContract.Presenter presenter) {

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    protected String getPageTitle() {
        return "钱包充值";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the view first, then unsubscribes, so late answers no longer reach a destroyed
        // screen.
        sbczPresenter.detachView();
        sbczPresenter.unSubscribe();
    }
}
