/*
 * Lets the user pay an owed property fee for a meter. startActivity packs the owed amount in
 * hundredths, the years and the meter number into the intent. init reads them and formats the
 * amount with two decimals for a read-only field and the title text. The buy button calls
 * purchase, which posts the cleaned meter number and the years to the server. A "0" return code
 * opens ResultActivity and finishes this screen; any other code shows a dialog offering a recharge
 * through WXPayEntryActivity. QueryBalance checks the wallet balance against the owed amount
 * before paying.
 */
package com.melteren.watermeter.readMeter.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.PayPropertyCostsBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.bean.UserWallet;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.wxapi.WXPayEntryActivity;

import java.util.Locale;

public class PurchasePropertyFeeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that startActivity writes and init reads.
     */
    private static final String ARG_CURRENT_TITLE = "current_title";
    private static final String ARG_MONKEY = "money";
    private static final String ARG_YEARS = "years";
    private static final String ARG_NO = "meterNo";


    @BindView(R.id.imgMeter)
    ImageView imgMeter;
    @BindView(R.id.tvMeterName)
    TextView tvMeterName;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.btn_buy)
    Button btnBuy;

    /**
     * The owed amount in hundredths of the currency unit, as received; moneyStr holds its display
     * form, so 12345 becomes "123.45".
     */
    private long money;
    private String moneyStr;
    private String years;
    private String meterNo;
    /**
     * The wallet balance from the last successful QueryBalance, compared in the same units as
     * money.
     */
    private int balance;

    /**
     * The meter number must be non-null, because purchase calls replace on it.
     */
    public static void startActivity(Context context, long money, String years, String no) {
        Intent intent = new Intent(context, PurchasePropertyFeeActivity.class);
        intent.putExtra(ARG_MONKEY, money);
        intent.putExtra(ARG_YEARS, years);
        intent.putExtra(ARG_NO, no);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_property_fee);
        unbinder = ButterKnife.bind(this);

        setNormalTitleView(R.id.title_purchase_property_fee, getString(R.string.purchase_property_fee));
        init();
    }

    private void init() {
        // A missing amount defaults to 0 and is shown as "0.00".
        money = getIntent().getLongExtra(ARG_MONKEY, 0);
        years = getIntent().getStringExtra(ARG_YEARS);
        meterNo = getIntent().getStringExtra(ARG_NO);

        btnBuy.setOnClickListener(this);

        // Formatted with the default locale, so the decimal separator may be a comma, as in
        // "123,45". The same string is passed to the result screen.
        moneyStr = String.format(Locale.getDefault(), "%.2f", money / 100f);
        etMoney.setText(moneyStr);
        // Disabled so the user pays exactly the owed amount and cannot edit it.
        etMoney.setEnabled(false);
        tvMeterName.setText(getString(R.string.owePropertyFee, moneyStr));
    }

    @Override
    public void onClick(View v) {
        purchase();
    }

    /**
     * 获取余额
     */
    private void QueryBalance() {
        // The progress dialog stays up through the balance check and, when funds are enough, on
        // into purchase, whose callbacks hide it.
        showProgressDialog(getString(R.string.payFee), false);
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        BaseRequestBean baseRequestBean = new BaseRequestBean();
        baseRequestBean.setToken(userInfo.getToken());
        baseRequestBean.setUserId(userInfo.getUserId());

        HttpUtils.doPost(URLManager.GET_USER_WALLET_INFO, baseRequestBean.toJsonString(), UserWallet.class,
                new MyCallBack<UserWallet>() {
                    @Override
                    public void onSuccess(UserWallet result) {
                        // "0" means success. The balance is compared directly with the owed
                        // amount, so a balance of 5000 against 12345 shows the not-enough dialog
                        // instead of paying.
                        if ("0".equals(result.getRetCode())) {
                            balance = result.getReResult();

                            L.i("balance = " + balance);

                            if (balance >= money) {
                                purchase();
                            } else {
                                hideProgressDialog();
                                showMoneyNotEnough();
                            }
                        } else {
                            hideProgressDialog();
                            ToastUtil.showShortToast(result.getRetMsg());
                        }
                    }

                    @Override
                    public void onParserFail(String errMsg) {
                        hideProgressDialog();
                    }

                    @Override
                    public void onFail(String errMsg) {
                        hideProgressDialog();
                    }
                });
    }

    /**
     * 购买
     */
    private void purchase() {
        PayPropertyCostsBean bean = new PayPropertyCostsBean();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        bean.setToken(userInfo.getToken());
        bean.setUserId(userInfo.getUserId());

        PayPropertyCostsBean.ReParam param = new PayPropertyCostsBean.ReParam();
        // Strips "JX" and then the leading zeros, so "JX000123" becomes "123". The field is
        // overwritten, so a repeated call starts from the cleaned value, and an all-zero number
        // ends up empty.
        meterNo = meterNo.replace("JX", "");
        meterNo = meterNo.replaceAll("^(0+)", "");
        param.setMeterNo(meterNo);
        param.setYears(years);
        bean.setReParam(param);

        HttpUtils.doPost(URLManager.BUY_PROPERTYFEE, bean.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                hideProgressDialog();
                // Any code other than "0" is treated as insufficient funds and shows the recharge
                // dialog, not the server's message.
                if ("0".equals(result.getRetCode())) {
                    ResultActivity.goResult(mContext, getString(R.string.paySuccess), getString(R.string.paySuccess), moneyStr, true);
                    finish();
                } else {
                    showMoneyNotEnough();
                }
            }

            @Override
            public void onParserFail(String errMsg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String errMsg) {
                hideProgressDialog();
            }
        });
    }

    private void showMoneyNotEnough() {
        btnBuy.setOnClickListener(this);
        // The dialog is shown first and then configured with a left-aligned message and two
        // buttons; its sure listener opens WXPayEntryActivity so the user can top up and try
        // again.
        MyDialog myDialog = new MyDialog(mContext);
        myDialog.show();
        myDialog.changesTextPosition(Gravity.START);
        myDialog.setTitle(getString(R.string.notSufficientFunds));
        myDialog.showTwoBtn();
        myDialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        myDialog.setMessage(getString(R.string.notSufficientFundsToRecharge));
        myDialog.setCanceledOnTouchOutside(true);
        myDialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View view) {
                startActivity(new Intent(mContext, WXPayEntryActivity.class));
            }
        });
    }
}
