/*
 * Shows the amount owed for one meter and submits its payment. onCreate reads the meter number,
 * end reading and read flag from the intent, then posts them to READ_METER_INFO. A successful
 * reply fills the views and stores both the charge text and the same amount in hundredths. Tapping
 * buy checks that amount and posts it to BUY_WATER_SUSSCESS. Success prints a receipt through
 * PrintBillService for manager users and opens ResultActivity, retCode 1500 offers a recharge
 * through WXPayEntryActivity, and other codes open a failure result.
 */
package com.melteren.watermeter.manager.activity.mechanics;

import android.content.Intent;
import android.device.PrinterManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.QueryPurchaseInfo;
import com.melteren.watermeter.bean.RequestSaveMeterData;
import com.melteren.watermeter.bean.SaveMeterDataResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.readMeter.service.PrintBillService;
import com.melteren.watermeter.utils.GlideUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.wxapi.WXPayEntryActivity;

import java.math.BigDecimal;

public class ManualPurchaseActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.imgMeter)
    ImageView imgMeter;
    @BindView(R.id.tvMeterName)
    TextView tvMeterName;
    @BindView(R.id.tvMonkey)
    TextView tvMonkey;
    @BindView(R.id.btn_buy)
    Button btnBuy;


    /**
     * Current user, captured once in onCreate; ChargeSuccess takes its user id and token for the
     * payment request.
     */
    private UserInfo info;
    private QueryPurchaseInfo queryPurchaseInfo;
    private boolean isQuery;
    private SaveMeterDataResult resultBean;
    /**
     * Charge text exactly as the server sent it; it is shown on screen and passed to the result
     * screen and the receipt.
     */
    private String payMoneyStr;
    /**
     * The same charge in hundredths (the tap log labels it 分). It is set only in the same success
     * branch that sets resultBean, so a positive value means resultBean is already filled.
     */
    private int money;
    /**
     * Intent extra, 0 when absent; 1 makes the info request omit endCode, and only 0 lets a
     * negative amount show an error toast.
     */
    private int isReadMeter;
    private int balance;
    private String meterNo;
    private String endCode;
    /**
     * Decides whether a successful payment prints a receipt.
     */
    private boolean isManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_purchase);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_purchase, getString(R.string.manualPurchase));
        info = MyApp.getAppInstance().getUserInfo();
        meterNo = getIntent().getStringExtra("meterNo");
        endCode = getIntent().getStringExtra("endCode");
        isReadMeter = getIntent().getIntExtra("isReadMeter", 0);
        isManager = MyApp.getAppInstance().getUserInfo().isManager();

        btnBuy.setOnClickListener(this);

        // The request starts at once, and money stays 0 until it succeeds, so a tap on buy before
        // then only shows the nothing-to-pay toast.
        managerGetPurchaseInfo();

    }

    /**
     * 获取抄表结果及应缴金额
     */
    private void managerGetPurchaseInfo() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();

        RequestSaveMeterData requestSaveMeterData = new RequestSaveMeterData();
        requestSaveMeterData.setUserId(userInfo.getUserId());
        requestSaveMeterData.setToken(userInfo.getToken());
        RequestSaveMeterData.ReParam reParam = new RequestSaveMeterData.ReParam();
        reParam.setMeterNo(meterNo);
        reParam.setIsReadMeter(isReadMeter);
        // For any flag value except 1, the entered end reading is sent along, so the server
        // computes the charge from that reading.
        if (isReadMeter != 1) {
            reParam.setTired_measurement(endCode);
        }
        requestSaveMeterData.setReParam(reParam);
        HttpUtils.doPost(URLManager.READ_METER_INFO, requestSaveMeterData.toJsonString(), SaveMeterDataResult.class, new MyCallBack<SaveMeterDataResult>() {

            @Override
            public void onSuccess(SaveMeterDataResult result) {
                hideProgressDialog();
                // Only retCode "0" counts as success; the reply's reResult supplies the charge,
                // the logo URL and the fields later printed on the receipt.
                if ("0".equals(result.getRetCode())) {

                    payMoneyStr = result.getReResult().getChargeMoney();


                    // BigDecimal multiplies the decimal text exactly: "12.34" times "100" gives
                    // 1234.0, which the int cast turns into 1234. Any fraction that remains is
                    // dropped, so "0.005" becomes 0.
                    money = (int) mul(payMoneyStr, "100");

                    tvMonkey.setText(payMoneyStr);
                    tvMeterName.setText(meterNo);
                    resultBean = result;

                    GlideUtil.loadUrl(mContext, result.getReResult().getDeviceLogoURL(), R.mipmap.my_normall_photo, imgMeter);

                } else {
                    // Any other code shows the server message in a dialog, and its button closes
                    // the screen, so the user never reaches the buy step.
                    MyDialog myDialog = new MyDialog(mContext, false);

                    myDialog.show();
                    myDialog.changesTextPosition(Gravity.START);
                    myDialog.setTitle(getString(R.string.prompt));
                    myDialog.setMessage(result.getRetMsg());
                    myDialog.setRightBtnStr(getString(R.string.gotIt));
                    myDialog.setOnSureListener(new MyDialog.DialogSureListener() {
                        @Override
                        public void OnSureClick(View view) {
                            finish();
                        }
                    });
                }
            }

            // Parse or network failure only dismisses the progress dialog; money stays 0 and the
            // views keep their layout defaults.
            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });
    }

    /**
     * Parses both strings as BigDecimal, so non-numeric text throws NumberFormatException; only
     * the final product is converted to double.
     */
    public double mul(String d1, String d2) {//进行乘法运算
        BigDecimal bd1 = new BigDecimal(d1);
        BigDecimal bd2 = new BigDecimal(d2);
        return bd1.multiply(bd2).doubleValue();
    }

    private void uerGetPurchaseInfo() {
        showProgressDialog();

        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();

        RequestSaveMeterData requestSaveMeterData = new RequestSaveMeterData();
        requestSaveMeterData.setUserId(userInfo.getUserId());
        requestSaveMeterData.setToken(userInfo.getToken());
        RequestSaveMeterData.ReParam reParam = new RequestSaveMeterData.ReParam();
        reParam.setMeterNo(meterNo);
        requestSaveMeterData.setReParam(reParam);
        HttpUtils.doPost(URLManager.GET_METER_PAY_MONEY, requestSaveMeterData.toJsonString(), SaveMeterDataResult.class, new MyCallBack<SaveMeterDataResult>() {

            @Override
            public void onSuccess(SaveMeterDataResult result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {

                    String chargeMoney = result.getReResult().getChargeMoney();

                    L.i("payMoneyStr = " + chargeMoney);

                    tvMonkey.setText(chargeMoney);
                    tvMeterName.setText(meterNo);
                    resultBean = result;

                    GlideUtil.loadUrl(mContext, result.getReResult().getDeviceLogoURL(), R.mipmap.my_normall_photo, imgMeter);

                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
            }
        });

    }

    /**
     * Opened for retCode 1500. It can be dismissed by touching outside it. Its confirm button
     * clears isQuery and opens WXPayEntryActivity, leaving this activity underneath.
     */
    public void showDialog() {
        MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.LEFT);
        dialog.setTitle(getString(R.string.notSufficientFunds));
        dialog.showTwoBtn();
        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.setMessage(getString(R.string.notSufficientFundsToRecharge));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                isQuery = false;
                startActivity(new Intent(mContext, WXPayEntryActivity.class));
            }
        });
    }

    private void ChargeSuccess() {
        // Detaching the buy listener stops further taps from sending a second payment while this
        // one runs; the parse and network failure paths and the general failure code re-attach it.
        btnBuy.setOnClickListener(null);

        // Non-cancelable progress dialog, so the user cannot dismiss it while the payment is in
        // flight.
        showProgressDialog(getString(R.string.inPayment), false);

        queryPurchaseInfo = new QueryPurchaseInfo();
        queryPurchaseInfo.setUserId(info.getUserId());
        queryPurchaseInfo.setToken(info.getToken());
        // The hardware id comes from the meter number echoed in the info result, not from the
        // intent extra.
        queryPurchaseInfo.setHardwareId(resultBean.getReResult().getMeterNo());
        queryPurchaseInfo.setPayAmount(money);
        QueryPurchaseInfo.ReParam reParam = new QueryPurchaseInfo.ReParam();
        queryPurchaseInfo.setReParam(reParam);
        HttpUtils.doPost(URLManager.BUY_WATER_SUSSCESS, queryPurchaseInfo.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {

            @Override
            public void onSuccess(BaseResultBean result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    L.i("缴费成功");

                    hideProgressDialog();

                    // Only manager users get a receipt; any exception from printing is caught, so
                    // the success screen still opens.
                    if (isManager) {
                        try {
                            printBills();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    finish();
                    ResultActivity.goResult(mContext, getString(R.string.paySuccess), getString(R.string.paySuccess), payMoneyStr, true);
                } else if ("1500".equals(result.getRetCode())) {
                    showDialog();
                } else {
                    btnBuy.setOnClickListener(ManualPurchaseActivity.this);
                    ResultActivity.goResult(mContext, getString(R.string.payFail), result.getRetMsg(), false);
                    finish();
                }
            }

            @Override
            public void onParserFail(String errorMsg) {
                hideProgressDialog();
                btnBuy.setOnClickListener(ManualPurchaseActivity.this);
            }

            @Override
            public void onFail(String msg) {
                hideProgressDialog();
                btnBuy.setOnClickListener(ManualPurchaseActivity.this);
            }
        });
    }

    /**
     * 打印
     */
    public void printBills() {

        MyApp.getAppInstance().getUserInfo();
        PrinterManager printer = new PrinterManager();
        printer.setGrayLevel(2);
        printer.prn_setSpeed(9);
        // Receipt text joins localized labels with the info result's user, device, meter, operator
        // and time fields plus the charge text, so resultBean must hold a successful reply.
        final String SPRINDATA = this.getString(R.string.printRecharge) + "\n\n" +
                "----------------------------------------" +
                this.getString(R.string.printUsername) + resultBean.getReResult().getUserName() +
                this.getString(R.string.printDeviceName) + resultBean.getReResult().getDeviceName() +
                this.getString(R.string.meterNo2) + resultBean.getReResult().getMeterNo() + "\n\n" +
                this.getString(R.string.printRechargeMoney, payMoneyStr) +
                this.getString(R.string.printOperator) + resultBean.getReResult().getOperatorName() +
                this.getString(R.string.printTime) + resultBean.getReResult().getPrintTime() + "\n\n";


        // The text travels to PrintBillService in the "SPRT" extra.
        Intent intent1 = new Intent(this, PrintBillService.class);
        intent1.putExtra("SPRT", SPRINDATA);


        this.startService(intent1);

        finish();
    }

    /**
     * Runs for btnBuy, the only view this activity registers on. A negative amount toasts an error
     * only when isReadMeter is 0; for other flag values the tap does nothing. Zero toasts that
     * nothing is due this month. Any positive amount, e.g. 1234, starts the payment.
     */
    @Override
    public void onClick(View v) {
        L.i("缴费金额：" + money + "分");
        if (money < 0) {
            if (isReadMeter == 0) {
                ToastUtil.showShortToast(getString(R.string.ErrorOfPayment));
            }
        } else if (money == 0) {
            ToastUtil.showShortToast(getString(R.string.notPayThisMonth));
        } else {
            ChargeSuccess();
        }
    }
}
