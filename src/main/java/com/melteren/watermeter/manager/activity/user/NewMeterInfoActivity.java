/*
 * Moves an amount from an old meter to a new meter number in two steps, chosen by the text on
 * btnConnect. In confirm mode the user enters an amount no greater than maxMoney; confirming locks
 * it and shows it added to any unfinished last payment. In connect mode the new number is typed or
 * scanned through CaptureActivity, then sent with that total times 100 to the EXCHANGE_METER
 * endpoint. On retCode "0" the screen opens ScanOldMeterActivity in CHANGE_NEW_METER mode and
 * closes; otherwise it shows a failure result. The intent extras decide which mode the screen
 * starts in.
 */
package com.melteren.watermeter.manager.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.activity.CaptureActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.ExchangeMeterResult;
import com.melteren.watermeter.bean.RequestExchangeMeterInfo;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.Constant;

public class NewMeterInfoActivity extends BaseActivity {
    @BindView(R.id.tvBalance)
    TextView tvBalance;
    @BindView(R.id.tvRange)
    TextView tvRange;
    @BindView(R.id.tvLastPayMoney)
    TextView tvLastPayMoney;
    @BindView(R.id.imgEdit)
    ImageView imgEdit;
    @BindView(R.id.etOldMeterMoney)
    EditText etOldMeterMoney;
    @BindView(R.id.etMeterNo)
    EditText etMeterNo;
    @BindView(R.id.llNew)
    LinearLayout llNew;
    @BindView(R.id.btnConnect)
    Button btnConnect;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.v1)
    View vl;

    /**
     * Read from "booleanState", defaulting to true: true starts in amount-entry mode, false starts
     * straight in connect mode with the passed money.
     */
    private boolean isEdit;//是否是第一次编辑
    /**
     * Set to "0" when the extra is absent, so the addition in the connect step always has two
     * values.
     */
    private String lastPayMoneyStr;
    /**
     * The upper limit, both shown in tvRange and checked when the entry is confirmed.
     */
    private String maxMoney;
    /**
     * Filled either from the money extra, when the screen starts in connect mode, or from the text
     * field on confirm; the connect step reads it from here.
     */
    private String moneyStr;
    /**
     * Defaults to 0 when the extra is missing.
     */
    private double money;
    private String oldMeterNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_meter_info);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_new_meter_info, getString(R.string.connectNewMeter));
        init();
    }

    private void init() {
        lastPayMoneyStr = getIntent().getStringExtra("lastPayMoney");
        // Hidden first; the branch below decides whether the new-meter section is shown.
        llNew.setVisibility(View.GONE);
        if (lastPayMoneyStr == null) {
            lastPayMoneyStr = "0";
            tvLastPayMoney.setVisibility(View.GONE);
        } else {
            tvLastPayMoney.setVisibility(View.VISIBLE);
            tvLastPayMoney.setText(getString(R.string.lastPayNotCompleteMoney, lastPayMoneyStr));
        }

        oldMeterNo = getIntent().getStringExtra("oldMeterNo");
        maxMoney = getIntent().getStringExtra("maxMoney");
        money = getIntent().getDoubleExtra("money", 0);
        isEdit = getIntent().getBooleanExtra("booleanState", true);

        imgEdit.setVisibility(View.GONE);
        if (isEdit) {
            tvRange.setText(getString(R.string.canInputMaxMoney, maxMoney));
            tvRange.setVisibility(View.VISIBLE);
            rl.setVisibility(View.VISIBLE);
            llNew.setVisibility(View.GONE);
            btnConnect.setText(R.string.confirm1);
        } else {
            // String.valueOf on a double always shows a decimal part, so 10 is displayed as
            // "10.0".
            moneyStr = String.valueOf(money);
            tvBalance.setText(moneyStr);
            tvRange.setVisibility(View.GONE);
            rl.setVisibility(View.GONE);
            vl.setVisibility(View.GONE);
            llNew.setVisibility(View.VISIBLE);
            btnConnect.setText(R.string.connectNewMeterNo);
        }
    }

    @OnClick({R.id.imgEdit, R.id.btnScan, R.id.btnConnect})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.imgEdit:
                // Returns to entry mode. The button text is set back to confirm1, which is the
                // text the btnConnect branch tests for.
                etOldMeterMoney.setEnabled(true);
                imgEdit.setVisibility(View.GONE);
                llNew.setVisibility(View.GONE);
                btnConnect.setText(R.string.confirm1);
                tvRange.setText(getString(R.string.canInputMaxMoney, maxMoney));
                break;
            case R.id.btnScan:
                Intent intent = new Intent(mContext, CaptureActivity.class);
                // The request code must match the one checked in onActivityResult.
                startActivityForResult(intent, Constant.REQUEST_SCANE_CODE);
                break;
            case R.id.btnConnect:
                // The mode is detected by comparing the button text with string resources, so
                // every text set in init and in the click cases must be exactly one of these two
                // resources.
                String s = btnConnect.getText().toString();
                if (getString(R.string.confirm1).equals(s)) {
                    moneyStr = etOldMeterMoney.getText().toString();
                    if (TextUtils.isEmpty(moneyStr)) {
                        ToastUtil.showShortToast(getString(R.string.pleaseInputChangeMeterMoney));
                        return;
                    }
                    // Beyond the empty check, the only test is that CommonUtil.subtract of
                    // maxMoney and the entry is not negative; failing it keeps the screen in entry
                    // mode.
                    if (CommonUtil.subtract(maxMoney, moneyStr) < 0) {
                        ToastUtil.showShortToast(getString(R.string.changeMeterMoneyError));
                        return;
                    }
                    // Locking the field and changing the button text moves the screen to connect
                    // mode; imgEdit is the way back.
                    etOldMeterMoney.setEnabled(false);
                    imgEdit.setVisibility(View.VISIBLE);
                    vl.setVisibility(View.VISIBLE);
                    llNew.setVisibility(View.VISIBLE);
                    btnConnect.setText(R.string.connectNewMeterNo);

                    // The balance shown is the confirmed entry combined with the unfinished last
                    // payment.
                    tvBalance.setText(String.valueOf(CommonUtil.add(moneyStr, lastPayMoneyStr)));
                } else if (getString(R.string.connectNewMeterNo).equals(s)) {
                    String meterNo = etMeterNo.getText().toString();
                    if (TextUtils.isEmpty(meterNo)) {
                        ToastUtil.showShortToast(getString(R.string.inputNewMeterNo));
                        return;
                    }

                    // The same sum as the displayed balance is multiplied by "100", and the int
                    // cast drops any fraction, so a product of 1279.99 is sent as 1279.
                    int mul = (int) CommonUtil.mul(String.valueOf(CommonUtil.add(moneyStr, lastPayMoneyStr)), "100");


                    getRechargeCmd(meterNo, mul);
                }
                break;
        }
    }

    private void getRechargeCmd(final String newMeterNo, final int money) {
        // Every callback below hides this dialog, including both failure paths.
        showProgressDialog();
        // The request carries the logged-in user's id and token from the app-wide user info.
        final UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        RequestExchangeMeterInfo info = new RequestExchangeMeterInfo();
        info.setUserId(userInfo.getUserId());
        info.setToken(userInfo.getToken());
        RequestExchangeMeterInfo.ReParam reParam = new RequestExchangeMeterInfo.ReParam();
        reParam.setOldMeterNo(oldMeterNo);
        reParam.setNewMeterNo(newMeterNo);
        reParam.setPayAmount(money);
        info.setReParam(reParam);
        HttpUtils.doPost(URLManager.EXCHANGE_METER, info.toJsonString(), ExchangeMeterResult.class, new MyCallBack<ExchangeMeterResult>() {
            @Override
            public void onSuccess(ExchangeMeterResult result) {
                hideProgressDialog();
                // Only retCode "0" counts as success; the server's reResult goes on to the next
                // screen as "object", together with both meter numbers and the amount sent.
                if ("0".equals(result.getRetCode())) {
                    Intent intent = new Intent(mContext, ScanOldMeterActivity.class);
                    intent.putExtra("operateType", ScanOldMeterActivity.CHANGE_NEW_METER);
                    intent.putExtra("oldMeterNo", oldMeterNo);
                    intent.putExtra("newMeterNo", newMeterNo);
                    intent.putExtra("money", money);
                    intent.putExtra("object", result.getReResult());
                    startActivity(intent);
                    // Finishing means Back from the next screen does not return to this form.
                    finish();
                } else {
                    // Any other code shows the server's message on a failure screen and leaves
                    // this form open, so the user can try again.
                    ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), result.getRetMsg(), false);
                }
            }

            @Override
            public void onParserFail(String json) {
                // Parse and network failures only close the dialog; no message is shown.
                hideProgressDialog();
            }

            @Override
            public void onFail(String error) {
                hideProgressDialog();
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // When the scanner returns no data, the meter-number field is left as it was.
        if (data == null) {
            return;
        }
        if (requestCode == Constant.REQUEST_SCANE_CODE) {
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                // The scanned text is read from the "qr_scan_result" extra and replaces whatever
                // was typed before.
                String resultStr = bundle.getString("qr_scan_result");
                etMeterNo.setText(resultStr);
                if (resultStr != null && resultStr.length() > 0) {
                    // Puts the cursor after the scanned text, and is skipped for an empty result.
                    etMeterNo.setSelection(resultStr.length());
                }
            }
        }
    }
}
