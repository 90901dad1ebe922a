/*
 * Abstract base for operator screens that ask the server for a meter command and then send it over
 * Bluetooth. showOperationDialog opens either a confirmation dialog or, for a meter number change,
 * an input dialog. Confirming calls getCmdFromServer with the current meter number, hex-encoded
 * from srcMeterNum by getMeterNoStr. The reply's comma-separated hex command is turned into bytes,
 * two of them are stored in DI0 and DI1, and the result goes to sendBlueCmd. srcMeterNum must be
 * filled in before a command dialog is confirmed.
 */
package com.melteren.watermeter.manager.activity.operator;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseBlueOperatorActivity;
import com.melteren.watermeter.bean.GetMeterOptionCmdRequestBean;
import com.melteren.watermeter.bean.GetMeterOptionCmdResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.customView.MyDialog;
import com.melteren.watermeter.device.ReadBlueResult;
import com.melteren.watermeter.device.cmd.CMD;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.CommonUtil;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.Arrays;
import java.util.Locale;

public abstract class BaseOperationActivity extends BaseBlueOperatorActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Message codes and operation codes share one int space. Operation codes such as VALVE_CONTROL
     * are also sent to the server as the optionType string.
     */
    protected static final int SHOW_CONNECT_SUCCESS = 100;//连接成功
    public static final int CONNECT_BLUE = 1;//开始连接
    public static final int BLUE_UN_ENABLE = 2;//蓝牙不可用
    public static final int STOP_SCAN = 3;//停止搜索
    public static final int CONNECT_TIME_OUT = 4;
    public static final int READ_METER_NUMBER_TIME_OUT = 5;
    public static final int READ_METER_DATA_TIME_OUT = 6;
    public static final int WRITE_METER_TIME_OUT = 7;
    public static final int VALVE_CONTROL_TIME_OUT = 8;
    public static final int CHECK_METER_NO = 10;
    public static final int MODIFY_METER_NUM = 1001;//更换表号
    public static final int VALVE_CONTROL = 1002;//阀门控制
    public static final int SELF_CHECK = 1003;//自检
    public static final int METER_CLEAR = 1004;//表计清零
    public static final int METER_CORRECT_TIME = 1005;//表计校时


    public static final int METER_SETTING_CARD = 2001;//表具设定电卡
    public static final int METER_GROUPED_READ = 2002; //表具分组抄表

    public static final int METER_NO_CHECK = 1011;//表号校验
    /**
     * Timeout lengths in milliseconds; the write timeout is the longer one.
     */
    public static final int TIMEOUT_MS = 5 * 1000;//5000ms
    public static final int WRITE_METER_TIMEOUT_MS = 8 * 1000;//8000ms
    protected boolean isModifyMeterNumber;
    protected boolean isReadMeterNumber;
    protected boolean isReadMeterData;
    protected boolean readMetering;

    /**
     * Meter number as raw bytes in the order read from the device, lowest byte first, as
     * getMeterNoStr reverses it. An all-zero value is treated as "not read".
     */
    protected byte[] srcMeterNum;
    protected byte[] systemNum = new byte[2];
    /**
     * Taken from bytes 14 and 15 of the last command received from the server, before it is sent.
     */
    protected byte DI0;
    protected byte DI1;
    protected Handler mHandler;
    protected String connectingStr;//连接中(..)

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        connectingStr = getString(R.string.connecting);

    }

    /**
     * Only MODIFY_METER_NUM opens an input dialog. Five codes open a yes/no dialog tied to their
     * CMD. Any other code, including METER_GROUPED_READ and METER_NO_CHECK, only shows a "not
     * supported" toast.
     */
    protected void showOperationDialog(int operationType) {
        switch (operationType) {
            case MODIFY_METER_NUM:
                String tips = getString(R.string.pleaseInputNewMeterNub);
                String title = getString(R.string.replaceMeterNumber);
                showEditDialog(title, tips);
                break;
            case METER_SETTING_CARD:
                showMsgDialog(CMD.SEND_SET_CARD, operationType, getString(R.string.setCard), getString(R.string.whetherSendMeterSettingCmd));
                break;
            case VALVE_CONTROL://阀门控制
                showMsgDialog(CMD.SEND_VALVE_CONTROL, operationType, getString(R.string.valveControl), getString(R.string.whetherSendValveCmd));
                break;
            case SELF_CHECK://自检
                showMsgDialog(CMD.SEND_SELF_CHECKING, operationType, getString(R.string.slefChecking), getString(R.string.whetherSendSlefCheckingCmd));
                break;
            case METER_CLEAR://表计清零
                showMsgDialog(CMD.SEND_CLEAR, operationType, getString(R.string.meterClear), getString(R.string.whetherSendMeterClearCmd));
                break;
            case METER_CORRECT_TIME://表计校时
                showMsgDialog(CMD.SEND_TIMING, operationType, getString(R.string.meterTiming), getString(R.string.whetherSendMeterTimingCmd));
                break;
            default:
                ToastUtil.showShortToast(getString(R.string.notSupportCmd));
                break;
        }
    }


    /**
     * Nothing is sent until the user confirms. The meter number is checked at that moment, not
     * when the dialog opens, so a number read while the dialog is up is still used.
     */
    protected void showMsgDialog(final CMD cmd, final int operationType, String title, String content) {
        final MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                // The dialog is dismissed whether the number is missing or the request starts. A
                // missing number only produces a toast, so the user has to reopen the dialog.
                if (isAllZero(srcMeterNum)) {
                    ToastUtil.showShortToast(getString(R.string.readMeterNumFail));
                } else {
                    //去获取需要发送的命令，回调中通过蓝牙发送
                    getCmdFromServer(getMeterNoStr(srcMeterNum), cmd, operationType, null);
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Matches the Arrays.toString form, e.g. [0, 0, 0] gives true and [0, 1] gives false. An empty
     * array gives "[]" and a null array gives "null"; neither matches, so both return false.
     */
    protected boolean isAllZero(byte[] meterNumValue) {
        String meterNumStr = Arrays.toString(meterNumValue);
        return meterNumStr.matches("^\\[(0,\\s)*0\\]$");
    }

    /**
     * Input dialog for the new meter number. The server request goes out with the old number read
     * from the meter and the typed value as newMeterNo.
     */
    protected void showEditDialog(String title, String content) {
        final MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        dialog.setTitle(title);
        dialog.setMessage(content);
        dialog.setInputType(InputType.TYPE_CLASS_NUMBER, 14);
        dialog.setOnEditListener(new MyDialog.DialogEditListener() {
            @Override
            public void onEditClick(View v, String inputValue) {
                // The dialog stays open on empty or unparsable input so the user can correct it.
                // It is closed only after the request has been started.
                if (TextUtils.isEmpty(inputValue)) {
                    ToastUtil.showShortToast(getString(R.string.pleaseInputCorrectMeterNum));
                } else {
                    try {
                        // Used only as a check that the text is a whole number within long range.
                        // The original string, not the parsed value, is what gets sent.
                        Long.parseLong(inputValue);
                        getCmdFromServer(getMeterNoStr(srcMeterNum), CMD.SEND_CHANGE_METER_N0, MODIFY_METER_NUM, inputValue);
                        dialog.dismiss();
                    } catch (Exception e) {
                        ToastUtil.showShortToast(getString(R.string.pleaseInputCorrectMeterNum));
                    }
                }
            }
        });
        Window window = dialog.getWindow();
        if (window != null) {
            // Clearing this flag lets the soft keyboard interact with the dialog's input field.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        dialog.etInput.setFocusableInTouchMode(true);
        dialog.etInput.requestFocus();
        // The call runs after a 100 ms delay so the dialog window and its focused field are in
        // place first.
        MyApp.post(new Runnable() {
            public void run() {
                hiddenKeyBoard(dialog.etInput);
            }
        }, 100);
    }

    /**
     * Read-only dialog showing the number after a label. Tapping outside or pressing OK closes it.
     */
    protected void showMeterNumberDialog(String title, String meterNumber) {
        final MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.LEFT);
        dialog.setTitle(title);
        dialog.setMessage(getString(R.string.deviceNumber2) + meterNumber);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Shows the parsed Bluetooth read result in the text form given by toShowString.
     */
    protected void showReadData(ReadBlueResult readBlueResult) {
        final MyDialog dialog = new MyDialog(mContext);
        dialog.show();
        dialog.changesTextPosition(Gravity.LEFT);
        dialog.setTitle(getString(R.string.readMeterData));
        dialog.setMessage(readBlueResult.toShowString());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnSureListener(new MyDialog.DialogSureListener() {
            @Override
            public void OnSureClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Walks the bytes from last to first, writing each as two lowercase hex digits. For example,
     * {0x12, 0x34, (byte) 0xAB} gives "ab3412". Negative bytes print as their unsigned value
     * because %x treats a negative Byte as value plus 256.
     */
    protected String getMeterNoStr(byte[] srcMeterNumber) {
        int len = srcMeterNumber.length;
        StringBuilder meterNoBuilder = new StringBuilder();
        for (int i = len - 1; i >= 0; i--) {
            byte meterNoSingle = srcMeterNumber[i];
            meterNoBuilder.append(String.format(Locale.getDefault(), "%02x", meterNoSingle));
        }
        return meterNoBuilder.toString();
    }

    /**
     * 从服务器获取命令
     *
     * @param meterNumStr
     * @param cmd
     * @param optionType
     */
    protected void getCmdFromServer(String meterNumStr, final CMD cmd, final int optionType, final String newMeterNo) {
        // The progress dialog stays up until a callback runs. On a successful reply its text
        // changes from "getting command" to "sending command".
        showProgressDialog(getString(R.string.get_cmd_ing));
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        GetMeterOptionCmdRequestBean requestBean = new GetMeterOptionCmdRequestBean();
        requestBean.setToken(userInfo.getToken());
        requestBean.setUserId(userInfo.getUserId());
        String meterNo = CommonUtil.getMeterNo(meterNumStr);
        // optionType goes out as a decimal string, e.g. VALVE_CONTROL becomes "1002". newMeterNo is
        // null except for a meter number change, where it carries the new number.
        requestBean.setReParam(new GetMeterOptionCmdRequestBean.ReParam(meterNo, String.valueOf(optionType), newMeterNo));
        HttpUtils.doPost(URLManager.GET_METER_OPTION_CMD, requestBean.toJsonString(), GetMeterOptionCmdResultBean.class, new MyCallBack<GetMeterOptionCmdResultBean>() {
            @Override
            public void onSuccess(GetMeterOptionCmdResultBean data) {
                hideProgressDialog();
                if (data != null) {
                    // A retCode of "0" means success. Any other code shows the server's message. A
                    // null reply, a missing result or an empty command just ends after hiding the
                    // progress dialog.
                    if ("0".equals(data.getRetCode())) {
                        if (data.getReResult() == null || TextUtils.isEmpty(data.getReResult().getOptionCmd())) {
                            return;
                        }
                        String cmdStr = data.getReResult().getOptionCmd();
                        // Each comma-separated token is parsed as base-16 and cut to a byte, e.g.
                        // "68,1f,ff" becomes {0x68, 0x1F, (byte) 0xFF}, with "ff" stored as -1.
                        // The command must hold at least 16 tokens for indices 14 and 15 to exist.
                        String[] cmdStrArray = cmdStr.split(",");
                        byte[] cmdBytes = new byte[cmdStrArray.length];
                        for (int i = 0; i < cmdStrArray.length; i++) {
                            String singleCmd = cmdStrArray[i];
                            cmdBytes[i] = (byte) Integer.parseInt(singleCmd, 16);
                        }
                        DI0 = cmdBytes[14];
                        DI1 = cmdBytes[15];
                        // The expected reply length comes from the CMD chosen in the dialog, not
                        // from the server.
                        sendBlueCmd(cmd, cmdBytes, cmd.getDataBackLen());
                        showProgressDialog(getString(R.string.cmdSending));
                    } else {
                        ToastUtil.showShortToast(data.getRetMsg());
                    }
                }
            }

            // Parse and network failures only hide the progress dialog, with no message to the
            // user.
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

}
