/*
 * Runs a phone-number screen used by four flows, chosen by the "operateType" extra. It texts a
 * code to the typed number and runs a 60-second resend countdown on the code button. It then
 * checks the number and code with the server. Network callbacks post message codes to one Handler,
 * which holds the countdown state in time and picks the next step: return the number to the
 * caller, check whether a number to bind is already registered, or open PwdSetActivity with
 * number, code and type. phoneNum and smsCode are set on the next-button click and read by those
 * later steps.
 */
package com.melteren.watermeter.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.QueryPhoneRegister;
import com.melteren.watermeter.bean.QueryRegisterResult;
import com.melteren.watermeter.bean.ReParam;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.ToastUtil;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseActivity {
    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv_getVerifyCode)
    TextView tvGetVerifyCode;
    @BindView(R.id.et_phone)
    EditText etPhone;

    /**
     * Seconds left before a new code can be requested; each COUNTDOWN tick shows it and then
     * decrements it, and the tick that finds 0 resets it to 60.
     */
    private int time = 60;
    private static final int COUNTDOWN = 0;// 倒计时
    /**
     * Session read once in init; its token and userId go into both SMS requests.
     */
    private UserInfo info;
    private Handler handler;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    private String smsCode;
    private String phoneNum;
    private int operateType;//1注册，2忘记密码，3绑定手机，4修改手机
    public static final int REGISTER = 1;
    public static final int FORGET_PASSWORD = 2;
    public static final int BIND_MOBILE = 3;
    public static final int UPDATE_MOBILE = 4;
    /**
     * Handler message codes posted by the network callbacks, kept distinct from COUNTDOWN (0) so
     * one switch can handle them all.
     */
    private static final int SEND_CODE_SUCCESS = 102;
    private static final int SEND_CODE_ERROR = 103;
    private static final int SEND_VERIFICATION_SUCCESS = 104;
    private static final int SEND_VERIFICATION_ERROR = 105;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        // Binding looks up views in the inflated layout, so it has to follow setContentView;
        // btnNext is used just below and needs it.
        unbinder = ButterKnife.bind(this);

        // A missing extra means registration. An unknown value gets the registration title through
        // the default label but keeps its own value, so after verification it takes the
        // PwdSetActivity branch.
        operateType = getIntent().getIntExtra("operateType", REGISTER);
        String title;
        switch (operateType) {
            default:
            case REGISTER:
                title = getString(R.string.register);
                break;
            case FORGET_PASSWORD:
                title = getString(R.string.forgetPassword);
                break;
            case BIND_MOBILE:
                title = getString(R.string.bind_mobile);
                break;
            case UPDATE_MOBILE:
                title = getString(R.string.phoneNumber);
                // Only this mode ends on this screen by returning a result, so the button reads as
                // completion.
                btnNext.setText(R.string.complete);
                break;
        }
        setNormalTitleView(R.id.title_register, title);

        init();
    }

    private void init() {
        info = MyApp.getAppInstance().getUserInfo();

        // Every asynchronous result is routed through this callback. A Handler built without a
        // looper uses the current thread's, which is the main thread in onCreate, so view updates
        // and navigation happen there.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case COUNTDOWN: // 倒计时
                        // Trace: the first tick shows 60 and leaves 59, and each later tick one
                        // second on shows 59 down to 1. The tick that finds 0, about 60 seconds
                        // after the click, resets time to 60 and re-enables the button.
                        if (time == 0) {
                            time = 60;
                            tvGetVerifyCode.setEnabled(true);
                            tvGetVerifyCode.setTextColor(getResources().getColor(R.color.text_normal));
                            tvGetVerifyCode.setText(getString(R.string.getVerifyCode));

                        } else {
                            tvGetVerifyCode.setText(String.format(getString(R.string.resendCode), String.valueOf(time)));
                            time--;
                            handler.sendEmptyMessageDelayed(COUNTDOWN, 1000);

                        }
                        break;
                    case SEND_CODE_SUCCESS:
                        ToastUtil.showLongToast(getString(R.string.SMSSendSuccess));
                        break;
                    case SEND_CODE_ERROR:
                        // Drops the pending tick and forces time to 0, so the immediate COUNTDOWN
                        // re-enables the button at once instead of after the remaining seconds.
                        handler.removeMessages(COUNTDOWN);
                        time = 0;
                        handler.sendEmptyMessage(COUNTDOWN);
                        break;
                    case SEND_VERIFICATION_SUCCESS:
                        // Update returns the number to the caller, bind first checks whether the
                        // number is taken, and register, forgot-password and any unknown type go
                        // straight to PwdSetActivity.
                        if (operateType == UPDATE_MOBILE) {
                            Intent intent = new Intent();
                            intent.putExtra("content", phoneNum);
                            // The caller receives result code 200 with the new number under the
                            // "content" extra.
                            setResult(200, intent);
                            finish();
                        } else if (operateType == BIND_MOBILE) {
                            queryPhoneRegister();
                        } else {
                            Intent intent = new Intent(mContext, PwdSetActivity.class);
                            intent.putExtra("phoneNum", phoneNum);
                            intent.putExtra("smsCode", smsCode);
                            intent.putExtra("operateType", operateType);
                            startActivity(intent);
                        }
                        break;
                    case SEND_VERIFICATION_ERROR:
                        ToastUtil.showShortToast(getString(R.string.VerificationCodeError));
                        break;
                }
                // Returning false lets the Handler's own handleMessage run after this callback.
                return false;
            }
        });
    }

    /**
     * 查询绑定得手机号是否被注册
     */
    private void queryPhoneRegister() {
        showProgressDialog();
        QueryPhoneRegister queryPhoneRegister = new QueryPhoneRegister();
        // Reads the current session again here instead of using the info field.
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        queryPhoneRegister.setToken(userInfo.getToken());
        queryPhoneRegister.setUserId(userInfo.getUserId());
        queryPhoneRegister.setBindId(phoneNum);
        HttpUtils.doPost(URLManager.QUERY_PHONE_REGISTER, queryPhoneRegister.toJsonString(), QueryRegisterResult.class, new MyCallBack<QueryRegisterResult>() {
            @Override
            public void onSuccess(QueryRegisterResult result) {
                hideProgressDialog();
                // 0 means the number is already registered, and the flow stops with a toast. 1
                // moves on to PwdSetActivity. Any other value only hides the dialog.
                if (result.getRegisterResult() == 0) {
                    ToastUtil.showShortToast(getString(R.string.hasRegistered));
                } else if (result.getRegisterResult() == 1) {
                    Intent intent = new Intent(mContext, PwdSetActivity.class);
                    intent.putExtra("phoneNum", phoneNum);
                    intent.putExtra("smsCode", smsCode);
                    intent.putExtra("operateType", operateType);
                    startActivity(intent);
                }
            }

            @Override
            public void onFail(String msg) {
                // A failure only dismisses the dialog, so the user can tap next again to retry the
                // whole check.
                hideProgressDialog();
            }

            @Override
            public void onParserFail(String msg) {
                hideProgressDialog();
            }
        });

    }

    @OnClick({R.id.tv_getVerifyCode, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // Kept in fields rather than locals because the handler and queryPhoneRegister read
                // them after the server replies. The phone is trimmed as when sending the code.
                smsCode = etCode.getText().toString();
                phoneNum = etPhone.getText().toString().trim();

                if (TextUtils.isEmpty(phoneNum)) {
                    ToastUtil.showShortToast(getString(R.string.pleaseInputPhoneNumber));
                    return;
                }

                if (TextUtils.isEmpty(smsCode)) {
                    ToastUtil.showShortToast(getString(R.string.pleaseInputVerifyCode));
                    return;
                }
                L.i("phoneNum = " + phoneNum);

                verificationCode(phoneNum, smsCode);
                break;


            case R.id.tv_getVerifyCode:
                String phone = etPhone.getText().toString().trim();
                // isMobileNumber only requires the trimmed text to parse as a long: "13812345678"
                // passes, while "138 1234" or an empty field fails and shows the toast.
                if (isMobileNumber(phone)) {
                    // The countdown starts before the send result is known and is reset if
                    // sending fails.
                    tvGetVerifyCode.setEnabled(false);
                    tvGetVerifyCode.setTextColor(getResources().getColor(R.color.grayC));
                    handler.sendEmptyMessage(COUNTDOWN);
                    sendCode(phone);
                } else {
                    Toast.makeText(this, R.string.numberIsIllegal, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Posts SEND_VERIFICATION_SUCCESS only when retCode is "0"; any other code shows the server's
     * retMsg. Network failures are toasted by HttpUtils; a parse failure shows
     * getServerDataErrorTryAgainLater.
     */
    private void verificationCode(String phone, String code) {
        HashMap<String, Object> param = new HashMap<>();
        // info is set in init, so this request depends on init having run. reParam carries the
        // number together with the code.
        param.put("token", info.getToken());
        param.put("userId", info.getUserId());
        param.put("version", "2.1.15.android");
        param.put("reParam", new ReParam(phone, code));
        HttpUtils.doPost(URLManager.CHECK_SMS_CODE, param, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                if ("0".equals(result.getRetCode())) {
                    handler.sendEmptyMessage(SEND_VERIFICATION_SUCCESS);
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String msg) {

            }

            @Override
            public void onParserFail(String msg) {
                ToastUtil.showShortToast(getString(R.string.getServerDataErrorTryAgainLater));
            }
        });
    }

    /**
     * Asks the server to text a code to phoneNum. Any reply, whatever its retCode, leaves the
     * countdown running. Only a network or parse failure posts SEND_CODE_ERROR, which re-enables
     * the button at once.
     */
    private void sendCode(String phoneNum) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("token", info.getToken());
        param.put("userId", info.getUserId());
        param.put("version", "2.1.15.android");
        param.put("reParam", new ReParam(phoneNum));
        HttpUtils.doPost(URLManager.SEND_SMS_CODE, param, new MyCallBack<BaseResultBean>() {
            @Override
            public void onSuccess(BaseResultBean result) {
                if ("0".equals(result.getRetCode())) {
                    ToastUtil.showShortToast(getString(R.string.SMSSendSuccess));
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String msg) {
                handler.sendEmptyMessage(SEND_CODE_ERROR);
            }

            @Override
            public void onParserFail(String msg) {
                ToastUtil.showShortToast(getString(R.string.getServerDataErrorTryAgainLater));
                handler.sendEmptyMessage(SEND_CODE_ERROR);
            }
        });
    }

    public static boolean isMobileNumber(String num) throws PatternSyntaxException {
        try {
            // Any parse exception, including null, empty or non-digit text, gives false. Text that
            // Long accepts gives true.
            Long.parseLong(num);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    public static boolean isChinaPhoneLegal(String str) throws PatternSyntaxException {
        // Eleven digits: one of the listed three-digit prefixes, then eight digits. "13812345678"
        // matches, and "12812345678" does not, since no listed prefix starts with 12.
        String regExp = "^((13[0-9])|(15[0-35-9])|(18[0235-9])|(17[0-8])|(147))\\d{8}$";
        Pattern p1 = Pattern.compile(regExp);
        Matcher m1 = p1.matcher(str);
        return m1.matches();
    }

    public static boolean isHKPhoneLegal(String str) throws PatternSyntaxException {
        // Eight digits starting with 5, 6, 8 or 9, e.g. "91234567" matches and "71234567" does
        // not.
        String regExp = "^(5|6|8|9)\\d{7}$";
        Pattern p1 = Pattern.compile(regExp);
        Matcher m1 = p1.matcher(str);
        return m1.matches();
    }

    public static boolean isMobile(String str) {
        // Null or empty gives false; otherwise it needs 11 digits: 1, then 3, 4, 5 or 8, then nine
        // more, e.g. "14712345678".
        if (TextUtils.isEmpty(str)) return false;
        else return str.matches("[1][3458]\\d{9}");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears pending countdown ticks and any queued result messages, so none reach the views
        // or start an activity once the screen is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
