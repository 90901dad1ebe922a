/*
 * Shows the user's wallet balance and links to consumption records, recharge records and recharge.
 * getWalletData posts the cached token and user id and writes the balance to tvMonkey. The
 * recharge screen is started for a result, and onActivityResult refetches the balance when that
 * screen reports success.
 */
package com.melteren.watermeter.personal.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.bean.UserWallet;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.wxapi.WXPayEntryActivity;

import java.util.Locale;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.tv_money)
    TextView tvMonkey;
    @BindView(R.id.tv_unit)
    TextView tvUnit;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_rechargeRecord)
    TextView tvRechargeRecord;
    @BindView(R.id.tv_consume)
    TextView tvConsume;
    @BindView(R.id.tv_recharge)
    TextView tvRecharge;

    /**
     * Read once in onCreate; every balance request reuses this token and user id.
     */
    private UserInfo info;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        setTitleView(R.id.title_myWallet, getString(R.string.myWallet), false, 0);
        unbinder = ButterKnife.bind(this);

        setTitleWhiteStyle();
        // Status bar styling is applied after binding, with top_view as the status bar spacer.
        mImmersionBar.statusBarView(R.id.top_view).fullScreen(true).addTag("myWallet").init();

        info = MyApp.getAppInstance().getUserInfo();

        // tv is visible only when CommonUtil.isChinese returns true.
        if (CommonUtil.isChinese()) {
            tv.setVisibility(View.VISIBLE);
        } else {
            tv.setVisibility(View.GONE);
        }

        getWalletData();
    }

    private void getWalletData() {
        showProgressDialog();

        BaseRequestBean requestBean = new BaseRequestBean();
        requestBean.setToken(info.getToken());
        requestBean.setUserId(info.getUserId());

        HttpUtils.doPost(URLManager.GET_USER_WALLET_INFO, requestBean.toJsonString(), UserWallet.class, new MyCallBack<UserWallet>() {
            @Override
            public void onSuccess(UserWallet bean) {
                hideProgressDialog();
                // Only a retCode of "0" updates the balance; otherwise the server message is shown
                // as a toast.
                if ("0".equals(bean.getRetCode())) {
                    // The value is divided by 100 and shown with two decimals, so 12345 becomes
                    // "123.45". Locale.getDefault can change the separator, for example to
                    // "123,45".
                    tvMonkey.setText(String.format(Locale.getDefault(), "%.2f", bean.getReResult() / 100f));

                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String parserResult) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String failString) {
                hideProgressDialog();
            }
        });
    }

    @OnClick({R.id.tv_rechargeRecord, R.id.tv_consume, R.id.tv_recharge})
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_consume:
                intent = new Intent(mContext, ConsumeRecordActivity.class);
                startActivity(intent);
                break;

            case R.id.tv_recharge:
                intent = new Intent(mContext, WXPayEntryActivity.class);
                // Constant.REQUEST_CHARGE is checked again in onActivityResult, so only this
                // launch can trigger a refresh.
                startActivityForResult(intent, Constant.REQUEST_CHARGE);
                break;

            case R.id.tv_rechargeRecord:
                intent = new Intent(mContext, RechargeRecordActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning without an intent or extras skips the refresh.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String result = data.getExtras().getString("content");
        // The refetch needs both the charge request code and a "content" extra equal to "success";
        // any other value leaves the balance as it is.
        if (requestCode == Constant.REQUEST_CHARGE
                && "success".equals(result)) {
            L.i("回调刷新数据。。");
            getWalletData();

        }
    }
}
