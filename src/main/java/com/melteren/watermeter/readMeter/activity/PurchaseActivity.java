/*
 * Runs the payment screen for a meter. It first asks the server for an optional setting command,
 * writes it to the meter over Bluetooth, and then checks whether an earlier recharge was left
 * unfinished. Next it takes a whole-number amount, asks the server for an order and writes the
 * returned recharge frame to the meter. Meter replies come back through the base-class callbacks,
 * which dispatch on the inherited cmd field. A successful reply is decoded and reported to the
 * server, and proxy payments are also printed. DI0/DI1, writeCount, orderNo and monkey must be set
 * before each frame is sent, because the reply handlers read them.
 */
package com.melteren.watermeter.readMeter.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.device.PrinterManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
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
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.LastPayResult;
import com.melteren.watermeter.bean.MeterChargeInfo;
import com.melteren.watermeter.bean.MeterUserInfo;
import com.melteren.watermeter.bean.PaySuccessRequest;
import com.melteren.watermeter.bean.QueryPurchaseInfo;
import com.melteren.watermeter.bean.SetCardCmdResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.boot.bean.FailSubmitBean;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.readMeter.service.PrintBillService;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.DeviceTypeUtil;
import com.melteren.watermeter.utils.GlideUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.utils.javaHexStr;
import com.melteren.watermeter.wxapi.WXPayEntryActivity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Proxy mode is on when a MeterUserInfo.ReResult arrives under the "object" extra. In that mode
 * requests identify the meter by meterNo or hardwareId; otherwise they use the signed-in user's
 * deviceId. The buy button's listener is removed while a request is running and put back on each
 * failure path, so one tap cannot start two orders.
 */
public class PurchaseActivity extends BaseBlueOperatorActivity implements View.OnClickListener {
    private static final long TIMEOUT = 3000;
    private static final int CHARGE_TIMEOUT = 0x01;
    private static final int SETTING_TIMEOUT = 0x02;
    /**
     * Handler message posted after an external top-up returns, so the purchase request is retried
     * once funds may be available.
     */
    private static final int RECHARGE_AFTER = 0x03;
    @BindView(R.id.et_money)
    EditText etMoney;
    @BindView(R.id.imgMeter)
    ImageView imgMeter;
    @BindView(R.id.tvMeterName)
    TextView tvMeterName;
    @BindView(R.id.btn_buy)
    Button btnBuy;
    /**
     * Amount in hundredths sent to the server. A typed 50 becomes 5000, and a pending unfinished
     * payment sets the server's own figure here.
     */
    private int monkey;
    private Handler mHandler;
    private String mMeterNo = "";
    private MeterUserInfo.ReResult meterInfo;
    private boolean isProxy, isLast;
    private int deviceType;
    /**
     * Two bytes copied from positions 14 and 15 of each outgoing frame and later passed to
     * parsePublicData, so each reply is checked against the frame that was sent.
     */
    private byte DI0;
    private byte DI1;
    private UserInfo info;
    /**
     * Last recharge frame, kept so a response timeout can resend the same bytes.
     */
    private byte[] chargeBytes;
    /**
     * Number of timed-out recharge sends after the first; cmdResponseTimeout gives up once it
     * reaches 3.
     */
    private int writeCount;
    private String orderNo;
    /**
     * Stays -1 until a recharge reply is decoded; while it is -1 the success report leaves the
     * valve field out.
     */
    private int valveStatus = -1;
    /**
     * Amount text of an unfinished earlier payment (server value divided by 100), shown on the
     * result screen instead of the typed amount when isLast is set.
     */
    private String moneyStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase);
        unbinder = ButterKnife.bind(this);
        // User info is read before init because initBase and every request build their parameters
        // from it.
        info = MyApp.getAppInstance().getUserInfo();
        init();
    }

    private void init() {
        initBase();
        initHandler();
        setListener();
        // Starts the network and device chain; nothing is enabled for input until
        // queryLastPayState finds no pending payment.
        querySetCmd();
    }

    private void initBase() {
        // The parcel decides the mode: null means the signed-in user's own device, anything else
        // means proxy mode on a given meter.
        meterInfo = getIntent().getParcelableExtra("object");
        if (meterInfo == null) {
            mMeterNo = info.getMeterNo();
            deviceType = info.getDeviceType();
            UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
            tvMeterName.setText(userInfo.getDeviceName());
            GlideUtil.loadUrl(mContext, userInfo.getDeviceUrl(), R.mipmap.my_normall_photo, imgMeter);
        } else {
            isProxy = true;
            mMeterNo = meterInfo.getMeterNo();
            deviceType = meterInfo.getDeviceType();
            tvMeterName.setText(meterInfo.getDeviceName());
            GlideUtil.loadUrl(mContext, meterInfo.getDeviceLogoUrl(), R.mipmap.my_normall_photo, imgMeter);
        }
        L.i("mMeterNo = " + mMeterNo);
        setNormalTitleView(R.id.title_purchase, getString(R.string.pay));
        info = MyApp.getAppInstance().getUserInfo();
        // Registers this activity for Bluetooth data callbacks; onDestroy undoes this with
        // unRegisterAndClose.
        bluetoothUtil.registerAndSetDataCallBack(this);
    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    // Fired one second after a successful external top-up, so it re-runs the same
                    // purchase request with the amount already in monkey.
                    case RECHARGE_AFTER://充值不足补充
                        queryPurchaseInfo();
                        break;
                }
                // Returning false lets the Handler fall back to its default handling after the
                // switch.
                return false;
            }
        });
    }

    private void setListener() {
        btnBuy.setOnClickListener(this);
        etMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each delete below edits the Editable and calls this method again with the
                // shorter text.
                String temp = s.toString();
                // A lone leading zero is removed, so the amount cannot start with 0.
                if ("0".equals(temp)) {
                    s.delete(0, 1);
                    return;
                }
                // Only "1000" may have four digits; typing "1234" drops the last digit and leaves
                // "123", which keeps the text within the 10 to 1000 range that onClick checks.
                if (temp.length() == 4) {
                    Log.e("info", "temp =" + temp);
                    if (!"1000".equals(temp)) {
                        s.delete(3, 4);
                    }
                }
                // Longer text, such as a paste, is cut at index 4 one character per pass until the
                // rules above apply.
                if (temp.length() > 4) {
                    s.delete(4, 5);
                }
            }
        });
    }

    private void querySetCmd() {
        showProgressDialog();
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", info.getToken());
        paramsMap.put("userId", info.getUserId());
        paramsMap.put("version", "2.1.15.android");
        HashMap<String, Object> paramMap = new HashMap<>();
        // Proxy mode identifies the meter by number; otherwise the server resolves it from the
        // user's deviceId.
        if (isProxy) {
            paramMap.put("meterNo", mMeterNo);
        } else {
            paramMap.put("deviceId", info.getDeviceId());
        }
        paramsMap.put("reParam", paramMap);
        HttpUtils.doPost(URLManager.QUERY_METER_SET_CMD, paramsMap, SetCardCmdResult.class, new MyCallBack<SetCardCmdResult>() {

            @Override
            public void onSuccess(SetCardCmdResult result) {
                if ("0".equals(result.getRetCode())) {
                    String setCmd = result.getReResult().getSetCmd();
                    // With no setting command the device step is skipped and the chain goes
                    // straight to the unfinished-payment check; otherwise that check runs after
                    // verifySettingData accepts the meter's reply.
                    if (TextUtils.isEmpty(setCmd)) {
                        queryLastPayState();
                    } else {
                        writeSettingCmd(setCmd);
                    }
                } else {
                    hideProgressDialog();
                    ResultActivity.goResult(mContext, getString(R.string.payFail), result.getRetMsg(), false);
                    finish();
                }
            }

            @Override
            public void onParserFail(String errorMsg) {
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parseSetCardFail), false);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                ResultActivity.goResult(mContext, getString(R.string.network_error), getString(R.string.network_error_tip), false);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        String s = etMoney.getText().toString();
        if (TextUtils.isEmpty(s)) {
            ToastUtil.showShortToast(getString(R.string.inputPayMoney));
            return;
        }
        // Whole units only. For example 10 to 1000 are accepted, and 5 or 1001 stop here with a
        // toast.
        int mon = Integer.parseInt(s);
        if (mon < 10) {
            ToastUtil.showShortToast(getString(R.string.minPayMoney));
            return;
        }
        if (mon > 1000) {
            ToastUtil.showShortToast(getString(R.string.maxPayMoney));
            return;
        }
        switch (DeviceTypeUtil.getDeviceFunctionClassify(deviceType)) {
            case DeviceTypeUtil.BLUE:
            case DeviceTypeUtil.IC_CARD:
                // Bluetooth and IC-card meters need a live connection. Without one the screen
                // closes with result code 200 and a reconnect marker so the caller can reconnect.
                if (BluetoothUtil.connectState != BluetoothUtil.CONNECTED) {
                    Intent intent = new Intent();
                    intent.putExtra("content", Constant.RESULT_RECONNECT);
                    setResult(200, intent);
                    finish();
                    return;
                }
            // A connected Bluetooth or IC-card meter falls through to this branch, so all three
            // types send the purchase request the same way.
            case DeviceTypeUtil.LORA:
                // Detached until a failure path or the insufficient-funds dialog reattaches it,
                // which blocks repeat taps while the order is in flight.
                btnBuy.setOnClickListener(null);
                try {
                    // Converted to hundredths for the server; 25 becomes 2500.
                    monkey = mon * 100;
                } catch (Exception ex) {
                    ToastUtil.showShortToast(getString(R.string.inputCorrectMoney));
                    return;
                }
                L.i("monkey = " + monkey);
                queryPurchaseInfo();
                break;
            default:
                ToastUtil.showShortToast(getString(R.string.noSupportDeviceType) + deviceType);
                break;
        }
    }

    private void queryLastPayState() {
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("token", info.getToken());
        paramsMap.put("userId", info.getUserId());
        paramsMap.put("version", "2.1.15.android");
        HashMap<String, Object> paramMap = new HashMap<>();
        if (isProxy) {
            paramMap.put("meterNo", mMeterNo);
        } else {
            paramMap.put("deviceId", info.getDeviceId());
        }
        paramsMap.put("reParam", paramMap);
        HttpUtils.doPost(URLManager.QUERY_METER_LAST_PAY, paramsMap, LastPayResult.class, new MyCallBack<LastPayResult>() {
            @Override
            public void onSuccess(LastPayResult result) {
                hideProgressDialog();
                if ("0".equals(result.getRetCode())) {
                    LastPayResult.ReResult reResult = result.getReResult();
                    // A flag of 1 means an earlier recharge was ordered but not confirmed on the
                    // meter. Its order number, amount and stored recharge frame are reused, and no
                    // new amount is taken.
                    if (reResult.getIsLastWrong() == 1) {
                        btnBuy.setOnClickListener(PurchaseActivity.this);
                        orderNo = reResult.getOrderNo();
                        // The server amount is already in hundredths, so it goes into monkey as
                        // is, and moneyStr gets the same value divided by 100 for display; "5000"
                        // gives 50.
                        monkey = Integer.parseInt(reResult.getLastPayChargeMoney());
                        moneyStr = String.valueOf(CommonUtil.div(reResult.getLastPayChargeMoney(), "100"));
                        showLastException(reResult.getBluetoothInfo());
                    } else {
                        // The amount field and buy button are enabled only when there is no
                        // pending payment to replay.
                        etMoney.setEnabled(true);
                        btnBuy.setEnabled(true);
                    }
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                    ResultActivity.goResult(mContext, getString(R.string.payFail), result.getRetMsg(), false);
                    finish();
                }

            }

            @Override
            public void onParserFail(String errorMsg) {
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parseLastPayDataError), false);
                finish();
            }

            @Override
            public void onFail(String errorMsg) {
                ResultActivity.goResult(mContext, getString(R.string.network_error), getString(R.string.network_error_tip), false);
                finish();
            }
        });
    }

    private void queryPurchaseInfo() {
        QueryPurchaseInfo info = new QueryPurchaseInfo();
        info.setToken(this.info.getToken());
        info.setUserId(this.info.getUserId());
        showProgressDialog(getString(R.string.recharging), false);
        if (isProxy) {
            info.setHardwareId(mMeterNo);
        } else {
            info.setDeviceId(this.info.getDeviceId());
        }
        info.setPayAmount(monkey);

        // The response carries the order number and the recharge frame for the meter. Code 1500
        // goes to the insufficient-funds dialog, and any other non-zero code shows the server
        // message and lets the user try again.
        HttpUtils.doPost(URLManager.QUERY_NEW_PAY_INFO, info.toJsonString(), MeterChargeInfo.class, new MyCallBack<MeterChargeInfo>() {
            @Override
            public void onSuccess(MeterChargeInfo meterChargeInfo) {
                if ("0".equals(meterChargeInfo.getRetCode())) {
                    // Stored before writing to the meter because ChargeSuccess reports the payment
                    // under this order number.
                    orderNo = meterChargeInfo.getReResult().getOrderNo();
                    toRecharge(meterChargeInfo);
                } else if ("1500".equals(meterChargeInfo.getRetCode())) {
                    showRechargeTipDialog();
                } else {
                    btnBuy.setOnClickListener(PurchaseActivity.this);
                    hideProgressDialog();
                    showErrorTips(meterChargeInfo.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String errorMsg) {
                hideProgressDialog();
                btnBuy.setOnClickListener(PurchaseActivity.this);
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parserPayDataError), false);
            }

            @Override
            public void onFail(String errorMsg) {
                hideProgressDialog();
                btnBuy.setOnClickListener(PurchaseActivity.this);
                ResultActivity.goResult(mContext, getString(R.string.network_error), getString(R.string.network_error_tip), false);
            }
        });
    }

    private void showErrorTips(String msg) {
        // Prompt with one button that only closes the dialog; the screen stays open so the user
        // can change the amount.
        final MyDialog dialog = new MyDialog(mContext, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(getString(R.string.prompt));
        dialog.setMessage(msg);
        dialog.setRightBtnStr(getString(R.string.gotIt));
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private void writeSettingCmd(String cmd) {
        try {
            // The command arrives as comma-separated hex tokens; "1A" becomes 26 and "FF" casts to
            // byte -1. A bad token, or fewer than 16 tokens (indexes 14 and 15 are read), throws
            // and ends in the failure screen.
            String[] setCmds = cmd.split(",");
            byte[] bytes = new byte[setCmds.length];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = (byte) Integer.parseInt(setCmds[i], 16);
            }
            // Setting frames are never resent, but the counter is still cleared before any send.
            writeCount = 0;
            DI0 = bytes[14];
            DI1 = bytes[15];

            // Sets the inherited cmd, so the meter's reply is routed to verifySettingData and a
            // timeout ends the payment.
            sendPublicCmd(CMD.SEND_SET_CARD, bytes);//发送设置指令
        } catch (Exception e) {
            btnBuy.setOnClickListener(this);
            hideProgressDialog();
            finish();
            ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parserSetCmdFail), false);
        }

    }

    /**
     * Uses the same hex-token format as writeSettingCmd but catches nothing; toRecharge and
     * showLastException catch parse failures themselves.
     */
    private void writeRechargeData(String cmd) {
        String[] recharges = cmd.split(",");
        chargeBytes = new byte[recharges.length];
        for (int i = 0; i < chargeBytes.length; i++) {
            chargeBytes[i] = (byte) Integer.parseInt(recharges[i], 16);
        }
        DI0 = chargeBytes[14];
        DI1 = chargeBytes[15];
        sendPublicCmd(CMD.SEND_RECHARGE, chargeBytes);
        // Reset after the send, so each new recharge frame starts with the full allowance of
        // resends.
        writeCount = 0;
        L.e((writeCount + 1) + "send cmd");
    }

    /**
     * 充值
     */
    private void toRecharge(MeterChargeInfo meterChargeInfo) {
        // Bluetooth and IC-card meters get the frame written locally. LoRa payments are treated as
        // done once the server accepts the order, so the success event and result screen follow at
        // once.
        switch (DeviceTypeUtil.getDeviceFunctionClassify(deviceType)) {
            case DeviceTypeUtil.BLUE:
            case DeviceTypeUtil.IC_CARD:

                try {
                    // A malformed frame from the server is caught below and ends the payment
                    // before anything reaches the meter.
                    writeRechargeData(meterChargeInfo.getReResult().getBluetoothInfo());
                } catch (Exception e) {
                    btnBuy.setOnClickListener(this);
                    hideProgressDialog();
                    ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parserRechargeDataError), false);
                    finish();
                }
                break;
            case DeviceTypeUtil.LORA:
                // Tells EventBus subscribers a charge happened; valveStatus is still -1 here
                // because no meter reply is decoded on this path.
                EventBus.getDefault().post(new UpdateEvent(Constant.CHARGE_SUCCESS, valveStatus));
                hideProgressDialog();
                ResultActivity.goResult(mContext, getString(R.string.paySuccess),
                        getString(R.string.paySuccess), etMoney.getText().toString(), true);
                finish();
                break;
            default:
                hideProgressDialog();
                btnBuy.setOnClickListener(this);
                ToastUtil.showShortToast(getString(R.string.noSupportDeviceType) + deviceType);
                break;
        }
    }

    @Override
    public void scanSuccess(BluetoothDevice bluetoothDevice, int rssi, byte[] recordBytes) {

    }

    public void showLastException(final String lastBt) {
        // Marks this as a replay, so ChargeSuccess shows moneyStr rather than the empty amount
        // field.
        isLast = true;
        hideProgressDialog();
        // Single-button dialog; confirming is the only way forward, and it writes the stored frame
        // to the meter.
        final MyDialog dialog = new MyDialog(mContext, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(getString(R.string.payException));
        dialog.setMessage(getString(R.string.lastPayException));
        dialog.setRightBtnStr(getString(R.string.gotIt));
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                showProgressDialog(getString(R.string.handlerLastPayException), false);
                try {
                    // Sends the unfinished payment's stored frame again; orderNo and monkey were
                    // already set from the server's record.
                    writeRechargeData(lastBt);
                } catch (Exception e) {
                    hideProgressDialog();
                    ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.parserRechargeDataError), false);
                    finish();
                }
                dialog.dismiss();
            }
        });
    }

    public void showRechargeTipDialog() {
        hideProgressDialog();
        // Reattached so the user can retry with a smaller amount after declining the top-up.
        btnBuy.setOnClickListener(this);
        final MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(getString(R.string.notSufficientFunds));
        dialog.showTwoBtn();
        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.setMessage(getString(R.string.notSufficientFundsToRecharge));
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                Intent intent = new Intent(mContext, WXPayEntryActivity.class);
                // Returns through onActivityResult, which retries the purchase only when the
                // result says "success".
                startActivityForResult(intent, Constant.REQUEST_CHARGE);
            }
        });
    }

    @Override
    public void parseReceiverData(byte[] data) {
        L.e("xxxxxxxxxx: " + data.length);
        // Only replies to the two frames this screen sends are parsed. parsePublicData then
        // validates them against DI0/DI1 and calls back parseCmdSuccess or dataCheckFail.
        switch (cmd) {
            case SEND_SET_CARD:
            case SEND_RECHARGE:
                parsePublicData(DI0, DI1);
                break;
        }
    }

    @Override
    public void cmdResponseTimeout() {
        if (cmd == CMD.SEND_RECHARGE) {//充值指令超时重发，最多三次
            // The counter is raised before the test: the first and second timeouts resend, and the
            // third gives up, so the meter gets the frame three times in all.
            if (++writeCount < 3) {
                sendPublicCmd(CMD.SEND_RECHARGE, chargeBytes);
            } else {
                btnBuy.setOnClickListener(this);
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.rechargeCmdNoResponse), false);
                // Reports the missing response for this meter number before the screen closes.
                BluetoothUtil.submitDeviceCmd(9011, getString(R.string.rechargeCmdNoResponse), mMeterNo);
                hideProgressDialog();
                finish();
            }

        } else {
            // Any other command, here the setting frame, fails on its first timeout with no
            // resend.
            btnBuy.setOnClickListener(this);
            ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.setCardCmdNoResponse), false);
            BluetoothUtil.submitDeviceCmd(9011, getString(R.string.setCardCmdNoResponse), mMeterNo);
            hideProgressDialog();
            finish();
        }
    }

    @Override
    public void dataCheckFail(byte[] data) {
        // A failed check aborts the payment; which message is shown depends on whether the setting
        // frame or the recharge frame was being answered.
        switch (cmd) {
            case SEND_SET_CARD:
                btnBuy.setOnClickListener(this);
                hideProgressDialog();
                L.i("CS check fail：" + Arrays.toString(javaHexStr.bytesToHexStrings(data)));
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.setCardCSFail), false);
                finish();
                break;
            case SEND_RECHARGE:
                btnBuy.setOnClickListener(this);
                hideProgressDialog();
                L.i("CS check fail：" + Arrays.toString(javaHexStr.bytesToHexStrings(data)));
                ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.rechargeCSFail), false);
                finish();
                break;
        }
    }

    @Override
    public void parseCmdSuccess(byte[] data) {
        // Replies that passed validation are decoded by the check for the command that was sent.
        switch (cmd) {
            case SEND_SET_CARD:
                verifySettingData(data);
                break;
            case SEND_RECHARGE:
                verifyRechargeData(data);
                break;
        }
    }

    @Override
    public void scanFail(String result) {

    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();
    }

    /**
     * Losing the connection ends the screen, because no reply to a pending frame can arrive.
     */
    @Override
    public void connectFail() {
        super.connectFail();
        finish();
    }

    /**
     * 校验设置指令返回数据
     *
     * @param data 返回数据
     */
    private void verifySettingData(byte[] data) {
        // A zero at index 52 is taken as success. The setting step then continues to the
        // unfinished-payment check, which also hides the progress dialog.
        if (data[52] == 0) {
            L.i("set cmd success，start write recharge cmd");
            queryLastPayState();//判断客户端是否有上次异常充值
        } else {
            btnBuy.setOnClickListener(this);
            ResultActivity.goResult(mContext, getString(R.string.payFail), getString(R.string.setCardCmdSetFail), false);
            hideProgressDialog();
            finish();
        }
    }

    /**
     * Decodes a successful recharge reply: index 52 is the result code, indexes 49 down to 46 give
     * the remaining amount, 45 down to 42 give eCode, index 50 supplies the sign and index 51 the
     * valve flag. The reply's bytes are read from high index to low before BCD parsing.
     */
    private void verifyRechargeData(byte[] data) {
        hideProgressDialog();
        byte resultCode = data[52];
        if (resultCode == 0) {
            byte b9 = data[49];
            byte b8 = data[48];
            byte b7 = data[47];
            byte b6 = data[46];
            String remainBcd = BluetoothUtil.parserBCDCode(new byte[]{b9, b8, b7, b6});
            int status = BluetoothUtil.getStatus(data[50], 0);
            L.i("overdraft：" + status);
            // The parsed BCD value is in hundredths. Digits reading 12345 give "123.45", or
            // "-123.45" when getStatus reports 1 for index 50 at position 0.
            String remainAmount = status == 1 ? String.format(Locale.CHINA, "-%.2f", (Float.parseFloat(remainBcd) / 100)) : String.format(Locale.CHINA, "%.2f", (Float.parseFloat(remainBcd) / 100));

            byte b5 = data[45];
            byte b4 = data[44];
            byte b3 = data[43];
            byte b2 = data[42];
            String eCodeBcd = BluetoothUtil.parserBCDCode(new byte[]{b5, b4, b3, b2});
            String eCode = String.format(Locale.CHINA, "%.2f", (Float.parseFloat(eCodeBcd) / 100));

            byte cur = data[51];
            // Must run before ChargeSuccess, which reads valveStatus into the report and the
            // success event.
            queryValveStatus(cur);
            ChargeSuccess(remainAmount, eCode);

        } else {
            // A non-zero result code is turned into a message by BluetoothUtil.showErrorMsg, and
            // the payment is shown as failed.
            ResultActivity.goResult(mContext, getString(R.string.payFail), BluetoothUtil.showErrorMsg(mContext, resultCode), false);
            btnBuy.setOnClickListener(this);
            finish();
        }
    }

    /**
     * Maps the flag that getStatus reports at position 6: 0 stores valveStatus 1, anything else
     * stores 0.
     */
    private void queryValveStatus(byte status) {
        int mark = BluetoothUtil.getStatus(status, 6);
        valveStatus = (mark == 0) ? 1 : 0;

    }

    /**
     * Opens the success screen and calls finish first, then reports the payment. The HTTP
     * callbacks still run afterwards to send the update event, to print in proxy mode, or to queue
     * a resubmission.
     */
    private void ChargeSuccess(final String remainAmount, String eCode) {
        PaySuccessRequest request = new PaySuccessRequest();
        request.setUserId(info.getUserId());
        request.setToken(info.getToken());
        request.setPayAmount(monkey);
        if (isProxy) {
            // meterInfo is non-null only in proxy mode, which is the only case that reads it here.
            request.setHardwareId(meterInfo.getMeterNo());
        } else {
            request.setDeviceId(info.getDeviceId());
        }
        PaySuccessRequest.ReParam param = new PaySuccessRequest.ReParam();
        if (valveStatus != -1) {
            param.setValveStatus(valveStatus);
        }
        param.setRemainAmount(remainAmount);
        param.seteCode(eCode);
        request.setReParam(param);
        request.setOrderNo(orderNo);
        // The displayed amount comes from the replayed payment when isLast is set, otherwise from
        // the text typed into the amount field.
        if (isLast) {
            ResultActivity.goResult(mContext, getString(R.string.paySuccess),
                    getString(R.string.paySuccess), moneyStr, true);
            finish();
        } else {
            ResultActivity.goResult(mContext, getString(R.string.paySuccess),
                    getString(R.string.paySuccess), etMoney.getText().toString(), true);
            finish();
        }
        final String jsonString = request.toJsonString();
        HttpUtils.doPost(URLManager.BUY_WATER_SUSSCESS, jsonString, BaseResultBean.class,
                new MyCallBack<BaseResultBean>() {
                    @Override
                    public void onSuccess(BaseResultBean result) {
                        hideProgressDialog();
                        if ("0".equals(result.getRetCode())) {
                            EventBus.getDefault().post(new UpdateEvent(Constant.CHARGE_SUCCESS, valveStatus));
                            L.i("recharge success notify server：" + result.getRetMsg());
                            try {
                                // Receipts are printed only in proxy mode, because printBills
                                // reads the user and device names from meterInfo.
                                if (isProxy) {
                                    printBills(remainAmount);//打印票据
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        finish();
                    }

                    @Override
                    public void onParserFail(String errorMsg) {
                        hideProgressDialog();
                        // On a parse or network failure, the URL and JSON body are posted to
                        // EventBus so a subscriber can resend the report later.
                        FailSubmitBean bean = new FailSubmitBean(URLManager.BUY_WATER_SUSSCESS, jsonString);
                        EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, bean));
                        finish();
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        hideProgressDialog();
                        FailSubmitBean bean = new FailSubmitBean(URLManager.BUY_WATER_SUSSCESS, jsonString);
                        EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, bean));
                        finish();
                    }
                });
    }

    /**
     * Builds one receipt string and passes it to PrintBillService under the "SPRT" extra. The
     * printer is configured here, but the text is printed by the service.
     */
    public void printBills(String remain) {
        PrinterManager mPrinterManager = new PrinterManager();
        mPrinterManager.setGrayLevel(2);
        mPrinterManager.prn_setSpeed(9);
        // The recharge amount uses integer division of monkey by 100: 5000 prints 50, and a
        // replayed 5050 would print 50.
        String printInfo = getString(R.string.appRecharge) + "\n\n----------------------------------------" + getString(R.string.customName1) + meterInfo.getUserName() +
                getString(R.string.deviceName3) + meterInfo.getDeviceName() +
                getString(R.string.meterNo2) + meterInfo.getMeterNo() +
                getString(R.string.remain2) + remain +
                getString(R.string.rechargeMoney2) + (monkey) / 100 + getString(R.string.element) +
                getString(R.string.operator2) + info.getNickname() + getString(R.string.time2) + CommonUtil.getCurrentTimeStr() + "\n\n";
        L.i("print info：" + printInfo);

        Intent intent = new Intent(PurchaseActivity.this, PrintBillService.class);
        intent.putExtra("SPRT", printInfo);
        startService(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results without extras, such as a cancelled top-up, are ignored.
        if (data == null || data.getExtras() == null) {
            return;
        }
        String content = data.getExtras().getString("content");
        if (requestCode == Constant.REQUEST_CHARGE && "success".equals(content)) {
            showProgressDialog(getString(R.string.recharging), false);
            // Retries the purchase one second later through the handler; onDestroy removes the
            // message if the screen closes first.
            mHandler.sendEmptyMessageDelayed(RECHARGE_AFTER, 1000);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending RECHARGE_AFTER message so no purchase request starts after the screen
        // is gone.
        mHandler.removeCallbacksAndMessages(null);
        try {
            // Undoes the registration from initBase. Exceptions from closing are only logged, so
            // teardown still finishes.
            if (bluetoothUtil != null) {
                bluetoothUtil.unRegisterAndClose();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
