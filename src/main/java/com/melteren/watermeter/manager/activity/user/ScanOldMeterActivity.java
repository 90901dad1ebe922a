/*
 * Runs a Bluetooth water-meter screen in one of two flows, picked by the "operateType" extra. In
 * the old-meter flow it asks whether the meter was cleared. It then either queries the server for
 * the last payment, or scans for the meter by name, reads its number and data, and uploads the
 * readings before opening the new-meter info page. In the new-meter flow it connects to the new
 * meter and fetches clear, set-card and recharge commands from the server one at a time, sends
 * each over Bluetooth, and reports the change; the server can skip the clear step. Base-class
 * callbacks deliver scan, connect, reply, check-failure and timeout events, and the inherited cmd
 * field tells which step a reply belongs to. DI0/DI1 must be taken from each outgoing change-flow
 * packet before its reply is parsed, and a Handler drives the countdown and the delayed start of
 * the clear step.
 */
package com.melteren.watermeter.manager.activity.user;

import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.base.ResultActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.ChangeMeterInfoResult;
import com.melteren.watermeter.bean.ChangeMeterLastPayResult;
import com.melteren.watermeter.bean.ExchangeMeterResult;
import com.melteren.watermeter.bean.GetMeterOptionCmdRequestBean;
import com.melteren.watermeter.bean.GetMeterOptionCmdResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.boot.bean.FailSubmitBean;
import com.melteren.watermeter.customView.BlueScanView;
import com.melteren.watermeter.customView.CountdownViewScanDevice;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.event.UpdateEvent;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.BluetoothUtil;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;
import com.melteren.watermeter.manager.activity.operator.BaseOperationActivity;
import com.melteren.watermeter.utils.Constant;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class ScanOldMeterActivity extends BaseBlueOperatorActivity {

    /**
     * COUNT_DOWN and GET_CLEAR_CMD are message codes for mHandler. SCAN_FAIL, CONNECT_FAIL and
     * OPERATING are values of state, which decides what the rescan button does.
     */
    private static final int COUNT_DOWN = 5;
    private static final int SCAN_FAIL = 3;
    private static final int CONNECT_FAIL = 4;
    private static final int GET_CLEAR_CMD = 20;
    private static final int CMD_TIMEOUT = 3000;

    private static final int OPERATING = 30;

    /**
     * Values of the "operateType" extra; when the extra is missing, the flow is CONNECT_OLD_METER.
     */
    public static final int CONNECT_OLD_METER = 1, CHANGE_NEW_METER = 2;

    @BindView(R.id.blueScanView)
    BlueScanView blueScanView;
    @BindView(R.id.btnReScan)
    Button btnReScan;
    @BindView(R.id.btnSkip)
    Button btnSkip;
    @BindView(R.id.countdownView)
    CountdownViewScanDevice countdownView;
    @BindView(R.id.tvTime)
    TextView tvTime;

    /**
     * Seconds left on the countdown label. It is set to 60 for a scan and 30 for a reconnect, and
     * each COUNT_DOWN message decrements it.
     */
    private int count;

    private Handler mHandler;

    /**
     * meterNo is the old meter's number in the connect flow and the new meter's number in the
     * change flow; oldMeterNo is only read in the change flow. scanMeterNo is the device name
     * derived from meterNo and matched in scanSuccess.
     */
    private String meterNo, macAddress, oldMeterNo, scanMeterNo;
    /**
     * Each scan or connect sets this to OPERATING, so the rescan button does nothing until a
     * failure sets SCAN_FAIL or CONNECT_FAIL.
     */
    private int state;
    /**
     * Bytes 14 and 15 of the last packet built by sendCmd or writeRechargeData, handed to
     * parsePublicData when a clear, set-card or recharge reply arrives.
     */
    private byte DI0, DI1;
    /**
     * Change-order object from the "object" extra; it supplies orderNo and the recharge packet
     * text used once set-card succeeds.
     */
    private ExchangeMeterResult.ReResult reResult;
    private String orderNo;
    private int operatorType;
    private int currentCmd;

    /**
     * Amount from the "money" extra, 0 when absent; it is reported as payAmount and shown on the
     * success page.
     */
    private int money;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_old_meter);
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_blue_scan, getString(R.string.device_connect), R.color.transparent, R.color.blue_scan_startColor);

        init();
    }

    private void init() {
        operatorType = getIntent().getIntExtra("operateType", CONNECT_OLD_METER);
        // Both buttons start hidden and only appear from scanFail or connectFail.
        btnReScan.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        initHandler();

        if (operatorType == CHANGE_NEW_METER) {
            initChangeMeterNo();
        } else {
            initConnectOldMeter();
        }

    }

    /**
     *  换表流程，读取参数后开始连接
     */
    private void initChangeMeterNo() {
        meterNo = getIntent().getStringExtra("newMeterNo");
        if(TextUtils.isEmpty(meterNo)) {
            finish();
        }
        oldMeterNo = getIntent().getStringExtra("oldMeterNo");
        if(TextUtils.isEmpty(oldMeterNo)) {
            finish();
        }
        // The change flow needs the new number, the old number and the order object; a missing
        // order object ends the activity before any scan starts.
        reResult = getIntent().getParcelableExtra("object");
        if(reResult == null) {
            finish();
            return;
        }
        orderNo = reResult.getOrderNo();
        // The scan name comes from the new meter's number, so this flow connects to the new meter.
        scanMeterNo = CommonUtil.getScanMeterNo(meterNo);
        money = getIntent().getIntExtra("money", 0);

        toConnectBlue();
    }

    /**
     *  连接旧表，需先提示确认，然后开始连接
     */
    private void initConnectOldMeter() {
        // In this flow meterNo holds the old meter's number, which both the scan name and the
        // server queries use.
        meterNo = getIntent().getStringExtra("meterNo");
        if(TextUtils.isEmpty(meterNo)) {
            finish();
        }
        scanMeterNo = CommonUtil.getScanMeterNo(meterNo);

        btnReScan.setVisibility(View.GONE);
        btnSkip.setVisibility(View.GONE);
        // Scanning does not start until the dialog is answered.
        showSelectDialog();
    }

    private void showSelectDialog() {
        MyDialog dialog = new MyDialog(mContext, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(R.string.prompt);

        dialog.setMessage(getString(R.string.pleaseConfirmMeterClear));

        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.showTwoBtn();

        // The sure button skips Bluetooth entirely and goes to the last-payment query.
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
                queryChangeMeterLastPay();
            }
        });

        // The cancel button starts scanning for the old meter.
        dialog.setOnCancelClick(new MyDialog.DialogOnCancelListener() {
            @Override
            public void OnCancelClick(View v) {
                dialog.dismiss();
                toConnectBlue();

            }
        });

    }

    private void initHandler() {
        mHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {

                switch (message.what) {
                    case COUNT_DOWN:
                        // Post-decrement, so the check sees the old value. For count 60, the first
                        // message shows 59 and reschedules, the one that shows 0 still
                        // reschedules, and the next finds 0, leaves count at -1 and ends the
                        // chain: about 60 ticks one second apart.
                        if (count-- == 0) {
                            return false;
                        }
                        tvTime.setText(getString(R.string.countDownTime, count));

                        mHandler.sendEmptyMessageDelayed(COUNT_DOWN, 1000);
                        break;
                    // Posted 2000 ms after the new meter connects; it requests the clear command,
                    // the first step of the new-meter chain.
                    case GET_CLEAR_CMD:
                        CMD cmd = CMD.SEND_CLEAR;
                        getCmdFromServer(cmd, BaseOperationActivity.METER_CLEAR);
                        break;
                }

                return false;
            }
        });
    }

    private void toConnectBlue() {
        startScan();
    }

    private void startScan() {
        tvTime.setVisibility(View.VISIBLE);
        // Marks the scan as running, so a rescan press is ignored until scanFail or connectFail.
        state = OPERATING;

        count = 60;
        // The ring animation lasts 60000 ms, matching the 60-second count above.
        countdownView.setScaleWithAnim(30, 60 * 1000);
        // The first COUNT_DOWN message goes out without delay, so the label updates at once.
        mHandler.sendEmptyMessage(COUNT_DOWN);
        // The base class scans for a device with this name; scanSuccess connects by MAC address
        // when it appears.
        scanAndConnectByName(scanMeterNo);

        blueScanView.startScanAnim(getString(R.string.deviceConnecting));
    }

    private void startConnect() {
        state = OPERATING;
        tvTime.setVisibility(View.VISIBLE);

        // Without a stored MAC address it falls back to a full scan. Otherwise it connects
        // directly, with a 30-second count and a matching 30000 ms animation.
        if (TextUtils.isEmpty(macAddress)) {
            startScan();
        } else {
            count = 30;
            blueScanView.startScanAnim(getString(R.string.deviceConnecting));
            countdownView.setScaleWithAnim(30, 30 * 1000);
            mHandler.sendEmptyMessage(COUNT_DOWN);
            L.i("macAddress：" + macAddress);
            connectByMac(scanMeterNo, macAddress);
        }
    }

    @OnClick({R.id.btnReScan, R.id.btnSkip})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btnReScan:
                L.e("state = " + state);
                // Only SCAN_FAIL and CONNECT_FAIL react: a failed scan rescans, and a failed
                // connect retries through startConnect.
                switch (state) {
                        case SCAN_FAIL:
                            btnReScan.setVisibility(View.GONE);
                            btnSkip.setVisibility(View.GONE);
                            startScan();
                            break;
                        case CONNECT_FAIL:
                            btnReScan.setVisibility(View.GONE);
                            btnSkip.setVisibility(View.GONE);
                            startConnect();
                            break;
                }
                break;
            case R.id.btnSkip:
                // Skip gives up reading the old meter and asks the server for the last payment
                // instead, as the first dialog's sure button does.
                queryChangeMeterLastPay();
                break;
        }
    }

    @Override
    public void scanSuccess(BluetoothDevice bluetoothDevice, int rssi, byte[] scanRecord) {
        if (bluetoothDevice != null) {
            String name = bluetoothDevice.getName();
            // Only a device whose name equals scanMeterNo triggers a connect; any other device
            // found during the scan is ignored.
            if (name.equals(scanMeterNo)) {
                L.i("扫描到目标设备：" + name + ",  mac = " + bluetoothDevice.getAddress());
                connectByMac(name, bluetoothDevice.getAddress());
                blueScanView.setState(getString(R.string.deviceConnecting));
            }
        }
    }

    @Override
    public void scanFail(String err) {
        blueScanView.setConnectFail(getString(R.string.scanFail2));
        // Removing COUNT_DOWN freezes the label before the state is switched to SCAN_FAIL for the
        // rescan button.
        mHandler.removeMessages(COUNT_DOWN);

        btnReScan.setText(getString(R.string.scanAgain));
        btnReScan.setVisibility(View.VISIBLE);
        // Skip is offered only in the old-meter flow, after a failed scan or a failed connect.
        if (operatorType == CONNECT_OLD_METER) {
            btnSkip.setVisibility(View.VISIBLE);
        } else {
            btnSkip.setVisibility(View.GONE);
        }

        tvTime.setVisibility(View.GONE);
        countdownView.stopAnimator();
        state = SCAN_FAIL;
    }

    @Override
    public void connectSuccess() {
        super.connectSuccess();

        // The old-meter flow reads the meter number at once. The new-meter flow stops the
        // countdown and waits 2000 ms before asking the server for the clear command.
        if (operatorType == CONNECT_OLD_METER) {
            blueScanView.setConnectSuccess(getString(R.string.connectedReading));
            sendReadMeterNoCmd();
        } else {
            countdownView.stopAnimator();
            countdownView.setVisibility(View.GONE);
            mHandler.removeMessages(COUNT_DOWN);
            tvTime.setText("");
            blueScanView.setConnectSuccess(getString(R.string.deviceConnectSuceeChanging));
            mHandler.sendEmptyMessageDelayed(GET_CLEAR_CMD, 2000);
        }
    }

    @Override
    public void connectFail() {
        super.connectFail();
        blueScanView.setConnectFail(getString(R.string.deviceConnectFail2));

        btnReScan.setText(getString(R.string.connectAgain));
        btnReScan.setVisibility(View.VISIBLE);
        // Same Skip rule as in scanFail.
        btnSkip.setVisibility(operatorType == CONNECT_OLD_METER ? View.VISIBLE : View.GONE);
        tvTime.setVisibility(View.GONE);

        mHandler.removeMessages(COUNT_DOWN);
        countdownView.stopAnimator();
        // CONNECT_FAIL makes the rescan button call startConnect rather than startScan.
        state = CONNECT_FAIL;
    }

    /**
     *  查询换表上次支付信息
     */
    private void queryChangeMeterLastPay() {
        showProgressDialog();
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("token", userInfo.getToken());
        paramMap.put("userId", userInfo.getUserId());
        paramMap.put("version", "2.1.15.android");

        HashMap<String, Object> reParam = new HashMap<>();
        // Only the old-meter flow reaches this query, so meterNo here is the old meter's number.
        reParam.put("oldMeterNo", meterNo);

        paramMap.put("reParam", reParam);
        HttpUtils.doPost(URLManager.QUERY_CHANGE_METER_LASTPAY, paramMap, ChangeMeterLastPayResult.class, new MyCallBack<ChangeMeterLastPayResult>() {
            @Override
            public void onSuccess(ChangeMeterLastPayResult result) {
                hideProgressDialog();
                // Only retCode "0" continues. A server error shows its message and finishes; parse
                // and network failures finish without a message.
                if("0".equals(result.getRetCode())) {
                    ChangeMeterLastPayResult.ReResult reResult = result.getReResult();
                    Intent intent = null;
                    // isLastWrong 0 opens the new-meter info page with maxMoney and booleanState
                    // true. Any other value opens the last-payment confirmation page with the
                    // whole result.
                    if(reResult.getIsLastWrong() == 0) {
                        intent = new Intent(mContext, NewMeterInfoActivity.class);
                        intent.putExtra("maxMoney", reResult.getMaxChangeValue());
                        intent.putExtra("booleanState", true);
                    } else {
                        intent = new Intent(mContext, LastPayConfirmActivity.class);
                        intent.putExtra("object", reResult);
                    }
                    intent.putExtra("oldMeterNo", meterNo);
                    startActivity(intent);
                    // The activity finishes on every path, so the next screen replaces it.
                    finish();
                } else {
                    ToastUtil.showLongToast(result.getRetMsg());
                    finish();
                }
            }
            @Override
            public void onParserFail(String failJson) {
                hideProgressDialog();
                finish();
            }
            @Override
            public void onFail(String err) {
                hideProgressDialog();
                finish();
            }
        });
    }

    /**
     *  更新到服务器
     */
    private void updateChangeWaterMeterInfo(final ReadBlueResult result) {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("token", userInfo.getToken());
        paramMap.put("userId", userInfo.getUserId());
        paramMap.put("version", "2.1.15.android");

        HashMap<String, Object> reParam = new HashMap<>();
        // Both readings come from the old meter's data reply and are sent as the strings it
        // returned.
        reParam.put("oldMeterNo", meterNo);
        reParam.put("purchase_times", result.getPurchase_times()); // 写卡次数
        reParam.put("residual_quantity", result.getResidual_quantity()); // 剩余量

        paramMap.put("reParam", reParam);
        HttpUtils.doPost(URLManager.UPDATE_CHANGE_METER_INFO, paramMap, ChangeMeterInfoResult.class, new MyCallBack<ChangeMeterInfoResult>() {
            @Override
            public void onSuccess(ChangeMeterInfoResult result) {
                // On retCode "0" the new-meter info page gets changeValue as money and
                // booleanState false, where the last-payment path passes true.
                if("0".equals(result.getRetCode())) {
                    Intent i = new Intent(mContext, NewMeterInfoActivity.class);
                    i.putExtra("money", result.getReResult().getChangeValue());
                    i.putExtra("oldMeterNo", meterNo);
                    i.putExtra("booleanState", false);
                    startActivity(i);
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }

                // It finishes after either branch; parse and network failures also show a toast
                // and finish.
                finish();
            }
            @Override
            public void onParserFail(String failJson) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateError));
                finish();
            }
            @Override
            public void onFail(String err) {
                ToastUtil.showShortToast(getString(R.string.dataUpdateFail));
                finish();
            }
        });

    }

    /**
     * Reached when the meter reports purchase_times "0000" and residual_quantity "0.00". Cancel
     * uploads these readings anyway, and sure switches to the last-payment query, as the first
     * dialog does.
     */
    private void showConfirmDialog( final ReadBlueResult dataResult) {
        MyDialog dialog = new MyDialog(mContext, false);
        dialog.show();
        dialog.changesTextPosition(Gravity.START);
        dialog.setTitle(R.string.prompt);

        dialog.setMessage(getString(R.string.pleaseReconfirmMeterClear));

        dialog.setButtonName(getString(R.string.no), getString(R.string.yes));
        dialog.showTwoBtn();

        dialog.setOnCancelClick(new MyDialog.DialogOnCancelListener() {
            @Override
            public void OnCancelClick(View v) {
                dialog.dismiss();
                updateChangeWaterMeterInfo(dataResult);
            }
        });

        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
                queryChangeMeterLastPay();
            }


        });

    }

    /**
     *  从服务器获取指令，发送
     *
     */
    protected void getCmdFromServer(final CMD cmd, final int optType) {

        // Every callback below hides this dialog; the chained set-card request opens a new one.
        showProgressDialog(getString(R.string.getCmdFromServer));
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        GetMeterOptionCmdRequestBean requestBean = new GetMeterOptionCmdRequestBean();
        requestBean.setToken(userInfo.getToken());
        requestBean.setUserId(userInfo.getUserId());
        // ReParam carries the old number, the operation type as a string and the new number; in
        // the change flow these are oldMeterNo and meterNo.
        requestBean.setReParam(new GetMeterOptionCmdRequestBean.ReParam(oldMeterNo, String.valueOf(optType), meterNo));

        HttpUtils.doPost(URLManager.GET_METER_OPTION_CMD, requestBean.toJsonString(), GetMeterOptionCmdResultBean.class, new MyCallBack<GetMeterOptionCmdResultBean>() {
            @Override
            public void onSuccess(GetMeterOptionCmdResultBean result) {
                hideProgressDialog();
                // A null result only hides the dialog and returns; it neither sends a command nor
                // finishes.
                if(result == null) {
                    return;
                }
                if("0" .equals(result.getRetCode())) {
                    GetMeterOptionCmdResultBean.ReResult reResult = result.getReResult();
                    if(reResult != null) {
                        String opCmd = reResult.getOptionCmd();

                        // A clear command is sent only when changeState is 0 and the command is
                        // non-empty. Otherwise the clear step is skipped and the set-card command
                        // is requested directly.
                        if(optType == BaseOperationActivity.METER_CLEAR) {
                            //清除指令
                            if(reResult.getChangeState() == 0 && !TextUtils.isEmpty(opCmd)) {
                                String[] buffer = result.getReResult().getOptionCmd().split(",");
                                sendCmd(cmd, optType, buffer);

                            } else {
                                // 获取设置卡指令
                                getCmdFromServer(CMD.SEND_SET_CARD, BaseOperationActivity.METER_SETTING_CARD);
                            }
                        } else {
                            // For every type other than METER_CLEAR, an empty command ends the
                            // change with a failure result.
                            if(!TextUtils.isEmpty(opCmd)) {
                                String[] buffer = result.getReResult().getOptionCmd().split(",");
                                sendCmd(cmd, optType, buffer);
                            } else {
                                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.getDataFail), false);
                                finish();
                            }
                        }

                    } else {
                        ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.getDataFail), false);
                        finish();
                    }
                } else {
                    // A non-zero retCode puts the server's message on the failure page. A missing
                    // reResult and parse or network failures show the generic getDataFail text
                    // instead.
                    ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), result.getRetMsg(), false);
                    finish();
                }
            }
            @Override
            public void onParserFail(String failJson) {
                hideProgressDialog();
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.getDataFail), false);
                finish();
            }
            @Override
            public void onFail(String err) {
                hideProgressDialog();
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.getDataFail), false);
                finish();
            }
        });
    }

    /**
     * 发送指令
     */
    private void sendCmd(CMD send, int type, String[] split) {
        // Only the clear and set-card types change the status label; other types leave it as it
        // is.
        switch (type) {
            case BaseOperationActivity.METER_CLEAR:
                tvTime.setText(R.string.clearing);
                break;
            case BaseOperationActivity.METER_SETTING_CARD:
                tvTime.setText(R.string.setting);
                break;
        }
        byte[] rightPacket = new byte[split.length];


        for (int i = 0; i < split.length; i++) {
            // Each comma-separated field is parsed as hexadecimal and narrowed to a byte. For
            // example, "68,A0" gives 0x68 and (byte)0xA0, which is -96. A field that isn't hex
            // makes parseInt throw NumberFormatException.
            rightPacket[i] = (byte) Integer.parseInt(split[i], 16);
        }
        // The packet needs at least 16 bytes. Bytes 14 and 15 are kept for parsePublicData when
        // this command's reply comes back.
        DI0 = rightPacket[14];
        DI1 = rightPacket[15];
        // The expected reply length comes from the CMD value itself.
        sendBlueCmd(send,rightPacket,send.getDataBackLen());
    }

    @Override
    public void parseReceiverData(byte[] data) {
        // Dispatches on the inherited cmd field. Meter-number and meter-data replies have their
        // own parsers, and the three change-flow commands share parsePublicData with the saved
        // DI0/DI1.
        switch(cmd) {
            case SEND_READ_METER_NO:
                parseMeterNo();
                break;

            case SEND_READ_METER_DATA:
                parseMeterData();
                break;

            case SEND_CLEAR:
            case SEND_SET_CARD:
            case SEND_RECHARGE:
                parsePublicData(DI0, DI1);
                break;
        }
    }

    @Override
    public void parseCmdSuccess(byte[] rightPacket) {
        // Old-meter chain: read meter number, then read meter data, then upload. New-meter chain:
        // clear, then set card, then recharge, then report success. Each step starts
        // only from the previous step's success here.
        switch(cmd) {
            case SEND_READ_METER_NO:
                // The meter number taken from this reply is used to build the data-read command.
                sendReadMeterDataCmd(getMeterNoByte(rightPacket));
                break;

            case SEND_READ_METER_DATA:
                ReadBlueResult dataResult=parserBackMeterData(rightPacket);
                blueScanView.setConnectSuccess(getString(R.string.deviceReadDataSuccess));

                String purchase_times = dataResult.getPurchase_times();
                String residual_quantity = dataResult.getResidual_quantity();

                // Both readings are compared as strings, so only the exact forms "0000" and "0.00"
                // count as an empty meter and bring up the reconfirm dialog; "0.0", for example,
                // goes straight to upload.
                if("0000".equals(purchase_times) && "0.00".equals(residual_quantity)) {
                    showConfirmDialog(dataResult);
                } else {
                    updateChangeWaterMeterInfo(dataResult);
                }

                break;

            case SEND_CLEAR:
                // A successful clear leads to the set-card request, the same call used when the
                // server skips the clear.
                getCmdFromServer(CMD.SEND_SET_CARD, BaseOperationActivity.METER_SETTING_CARD);
                L.e("情况指令成功");
                break;
            case SEND_SET_CARD:
                L.e("设置卡指令成功");
                tvTime.setText(R.string.recharging);
                // The recharge packet is the bluetoothInfo text of the order object from the
                // intent, not a command fetched from the server here.
                writeRechargeData(reResult.getBluetoothInfo());
                break;
            case SEND_RECHARGE:
                // Byte 52 of the recharge reply must be 0 for success. Any other value goes to
                // BluetoothUtil.showErrorMsg, and that text is appended to the failure message.
                if(rightPacket[52] == 0)  {
                    submitSuccess();
                } else {
                    ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.rechargeFail2) + BluetoothUtil.showErrorMsg(mContext, rightPacket[52]), false);
                    finish();
                }
                break;
        }
    }

    @Override
    public void dataCheckFail(byte[] data) {
        // Old-meter steps show a toast and finish. New-meter steps open the failure result page
        // with a step-specific message and finish.
        switch(cmd) {
            case SEND_READ_METER_NO:
                ToastUtil.showShortToast(getString(R.string.readMeterNoCmdCSFail));
                finish();
                break;

            case SEND_READ_METER_DATA:
                ToastUtil.showShortToast(getString(R.string.readMeterDataCSFail));
                finish();
                break;

            case SEND_CLEAR:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.clearCmdCSFail), false);
                finish();
                break;
            case SEND_SET_CARD:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.setCardCSFail), false);
                finish();
                break;
            case SEND_RECHARGE:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.changeMeterDataCSFail), false);
                finish();
                break;
        }

    }

    @Override
    public void cmdResponseTimeout() {
        // Same split as dataCheckFail; the data-read timeout also marks the scan view failed and
        // stops the ring animation before finishing.
        switch(cmd) {
            case SEND_READ_METER_NO:
                ToastUtil.showShortToast(getString(R.string.readMeterNoTimeout));
                finish();
                break;
            case SEND_READ_METER_DATA:
                blueScanView.setConnectFail(getString(R.string.readMeterDataTimeout));
                countdownView.stopAnimator();
                finish();
                break;

            case SEND_CLEAR:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.clearCmdTimeout), false);
                finish();
                break;
            case SEND_SET_CARD:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.setCmdTimeOut), false);
                finish();
                break;
            case SEND_RECHARGE:
                ResultActivity.goResult(mContext, getString(R.string.changeMeterFail), getString(R.string.changeMeterCmdTimeout), false);
                finish();
                break;
        }
    }

    private void writeRechargeData(String bluetoothInfo) {

        // Parses the comma-separated hex the same way sendCmd does and also keeps bytes 14 and 15,
        // but sends through sendPublicCmd instead of sendBlueCmd.
        String[] split = bluetoothInfo.split(",");
        byte[] inputCmd = new byte[split.length];
        for (int i = 0; i < inputCmd.length; i++) {
            inputCmd[i] = (byte) Integer.parseInt(split[i], 16);
        }
        DI0 = inputCmd[14];
        DI1 = inputCmd[15];

        sendPublicCmd(CMD.SEND_RECHARGE, inputCmd);

    }

    private void submitSuccess() {

        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        HashMap<String, Object> paramMap = new HashMap<String, Object>();

        paramMap.put("token", userInfo.getToken());
        paramMap.put("userId", userInfo.getUserId());
        paramMap.put("version", "2.1.15.android");

        HashMap<String, Object> reParam = new HashMap<String, Object>();
        // Reports both meter numbers, money as payAmount and the orderNo taken from the intent's
        // order object.
        reParam.put("oldMeterNo", oldMeterNo);
        reParam.put("newMeterNo", meterNo);
        reParam.put("payAmount", money);// 购买金额，单位分
        reParam.put("orderNo", orderNo);


        paramMap.put("reParam", reParam);
        // This call passes no result class, unlike the other posts, and replies arrive as
        // BaseResultBean.
        HttpUtils.doPost(URLManager.CHANGE_METER_SUCCESS, paramMap, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                hideProgressDialog();
                if("0" .equals(result.getRetCode())) {
                    EventBus.getDefault().post(new UpdateEvent(Constant.UPDATE_METER_INFO, meterNo));
                } else {
                    L.e("提交换表结果失败：" + result.getRetMsg());
                }
            }

            @Override
            public void onParserFail(String failJson) {
                hideProgressDialog();
                // On a parse or network failure, the URL and the JSON of these same parameters are
                // posted as event NET_FAIL_RESUBMIT for a subscriber to handle. Success posts event
                // UPDATE_METER_INFO with the new meter number.
                FailSubmitBean bean = new FailSubmitBean(URLManager.CHANGE_METER_SUCCESS, new Gson().toJson(paramMap));
                EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, bean));
            }

            @Override
            public void onFail(String err) {
                hideProgressDialog();
                FailSubmitBean bean = new FailSubmitBean(URLManager.CHANGE_METER_SUCCESS, new Gson().toJson(paramMap));
                EventBus.getDefault().post(new UpdateEvent(Constant.NET_FAIL_RESUBMIT, bean));

            }
        });

        // The success page opens and the activity finishes straight after doPost is called,
        // whatever the reply. The amount shown comes from passing money and "100" to
        // CommonUtil.div, in line with the cents unit noted on payAmount.
        ResultActivity.goResult(mContext, getString(R.string.changeMeterSuccess), getString(R.string.changeMeterSuccess), String.valueOf(CommonUtil.div(String.valueOf(money), "100")), "", true);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mHandler != null) {
            // Clearing every message stops a pending COUNT_DOWN or GET_CLEAR_CMD from updating
            // views or calling the server after destruction.
            mHandler.removeCallbacksAndMessages(null);
        }
        if (bluetoothUtil != null) {
            // Unregisters and closes the inherited Bluetooth helper, then drops the reference.
            bluetoothUtil.unRegisterAndClose();
            bluetoothUtil = null;
        }
        if(countdownView != null) {
            // Both views are null-checked because onDestroy can run before init has bound and used
            // them.
            countdownView.stopAnimator();
        }

        if(blueScanView != null) {
            blueScanView.stopAnim();
        }
    }

}
