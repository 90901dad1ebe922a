/*
 * Final step of the phone-based flows. It takes a phone number, an SMS code and an operation type
 * from the starting Intent, asks for a password, and posts an MD5 hash of it together with those
 * values. When operateType equals RegisterActivity.BIND_MOBILE, the phone is bound to the
 * logged-in user held by MyApp. Any other value goes to the register endpoint: a FORGET_PASSWORD
 * result returns to LoginActivity, and other results store the returned account in UserInfo and
 * SPUtils and open MainActivity. A checkbox toggles whether the typed password is visible.
 */
package com.melteren.watermeter.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseResultBean;
import com.melteren.watermeter.bean.BindPhone;
import com.melteren.watermeter.bean.RegisterBean;
import com.melteren.watermeter.bean.RegisterResultBean;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.Md5Utils;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;

public class PwdSetActivity extends BaseActivity {

    @BindView(R.id.imgLeft)
    ImageView imgLeft;
    @BindView(R.id.tvBaseTitle)
    TextView baseTitle;
    @BindView(R.id.tvRight)
    TextView tvRight;
    @BindView(R.id.cb_control)
    CheckBox cbControl;
    @BindView(R.id.et_pwdSet)
    EditText etPwdSet;
    @BindView(R.id.btn_complete)
    Button btnComplete;

    /**
     * Extras from the caller; phoneNum and smsCode are sent to the server as received.
     */
    private String phoneNum;
    private String smsCode;
    /**
     * Defaults to 0 when the extra is missing; the branch taken then depends on how 0 compares
     * with the RegisterActivity constants.
     */
    private int operateType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_set);
        // Binding must follow setContentView because the view lookups start from the window's
        // decor view; the returned unbinder is kept so the bindings can be released later.
        unbinder = ButterKnife.bind(this);
        setNormalTitleView(R.id.title_setPwd, getString(R.string.setPassword));
        Intent intent = getIntent();
        phoneNum = intent.getStringExtra("phoneNum");
        smsCode = intent.getStringExtra("smsCode");
        operateType = intent.getIntExtra("operateType", 0);
        // Both extras are required; if either is null or empty, the activity finishes instead of
        // collecting a password.
        if (TextUtils.isEmpty(phoneNum) || TextUtils.isEmpty(smsCode)) {
            this.finish();
        }
    }

    @OnClick({R.id.btn_complete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_complete://完成
                // The text is used as typed, so input made only of spaces counts as non-empty and
                // is hashed and sent.
                String pwd = etPwdSet.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    ToastUtil.showShortToast(getString(R.string.pleaseInputPassword));
                    return;
                }
                // bind phone number; otherwise register / reset password
                if (operateType == RegisterActivity.BIND_MOBILE) {
                    bindPhoneNumber(pwd);
                } else {
                    register(pwd);
                }
                break;
        }
    }

    /**
     * Builds the bind request from the current UserInfo's token, userId and nickname plus this
     * screen's phone, code and hashed password, then posts it as JSON to PHONE_BIND; it relies on
     * MyApp already holding a UserInfo.
     */
    private void bindPhoneNumber(String pwd) {
        L.i("--------------> bindPhoneNumber");
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        BindPhone bindPhone = new BindPhone();
        bindPhone.setToken(userInfo.getToken());
        bindPhone.setUserId(userInfo.getUserId());
        bindPhone.setBindId(phoneNum);//手机号
        bindPhone.setCaptcha(smsCode);//验证码
        bindPhone.setPassword(Md5Utils.getMD5(pwd));//密码
        bindPhone.setBindType("1");//绑定类型：手机
        bindPhone.setPlatform(1);//平台
        bindPhone.setOperate(1);//操作：绑定
        bindPhone.setBindNickname(userInfo.getNickname());//绑定昵称
        HttpUtils.doPost(URLManager.PHONE_BIND, bindPhone.toJsonString(), BaseResultBean.class, new MyCallBack<BaseResultBean>() {

            @Override
            public void onSuccess(BaseResultBean bean) {
                // Success is the string "0"; comparing from the literal means a null retCode is
                // treated as failure and shows retMsg.
                if("0".equals(bean.getRetCode())) {
                    UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
                    userInfo.setPhoneNumber(phoneNum);
                    // The in-memory token is written again alongside the new phone number, so
                    // later SPUtils reads see both.
                    SPUtils.putString(mContext, "token", userInfo.getToken());
                    SPUtils.putString(mContext, "phoneNumber", phoneNum);

                    ToastUtil.showShortToast(getString(R.string.bindPhoneSuccess));
                    Intent intent = new Intent(mContext, MainActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the task, this
                    // one included, so Back from MainActivity cannot return to this flow.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);

                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onParserFail(String json) {

            }
        });
    }


    /**
     * Handles both new registration and password reset; operateType is sent so the REGIST endpoint
     * can tell them apart, and the result carries the account data needed after a registration.
     */
    private void register(String pwd) {
        RegisterBean registerBean = new RegisterBean();
        registerBean.setLoginName(phoneNum);
        registerBean.setCaptcha(smsCode);
        registerBean.setPassword(Md5Utils.getMD5(pwd));
        registerBean.setOperateType(operateType);
        String inputJsonStr = registerBean.toJsonString();
        HttpUtils.doPost(URLManager.REGIST, inputJsonStr, RegisterResultBean.class, new MyCallBack<RegisterResultBean>() {
            @Override
            public void onSuccess(RegisterResultBean bean) {
                if("0".equals(bean.getRetCode())) {
                    // password reset, back to login
                    if (operateType == RegisterActivity.FORGET_PASSWORD) {
                        // A reset signs nobody in: the task is cleared and the user must log in
                        // again with the new password.
                        Intent intent = new Intent(mContext, LoginActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        ToastUtil.showShortToast(getString(R.string.PwsModifySuccess));
                    } else {
                        // Fills the shared UserInfo from the response so the rest of the app sees
                        // the new account at once; the SPUtils writes below store the same values.
                        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
                        userInfo.setLoginName(bean.getLoginName());
                        userInfo.setHeadImgURL(bean.getHeadImgURL());
                        userInfo.setNickname(bean.getNickname());
                        userInfo.setToken(bean.getToken());
                        userInfo.setPhoneNumber(phoneNum);
                        userInfo.setUserId(bean.getUserId());
                        userInfo.setHomeId(bean.getHomeId());
                        L.i("userInfo saved, userId = " + userInfo.getUserId());

                        ToastUtil.showShortToast(getString(R.string.PwsSetSuccess));
                        Intent intent = new Intent(mContext, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);

                        // userId and homeId are stored as ints, and token, phone number and
                        // nickname as strings, under the keys shown.
                        SPUtils.putInt(mContext, "userId", bean.getUserId());//保存 用户id
                        SPUtils.putString(mContext, "token", bean.getToken());//保存 token
                        SPUtils.putInt(mContext, "homeId", bean.getHomeId());//保存 homeId
                        SPUtils.putString(mContext, "phoneNumber", phoneNum);//保存 用户手机号
                        SPUtils.putString(mContext, "nickName",  bean.getNickname());//保存 昵称
                        PwdSetActivity.this.finish();
                    }
                } else {
                    ToastUtil.showShortToast(bean.getRetMsg());
                }
            }

            @Override
            public void onFail(String error) {

            }

            @Override
            public void onParserFail(String json) {

            }
        });
    }

    /**
     * Checked shows the password as plain text and unchecked masks it; both branches move the
     * cursor after the last character, since swapping the transformation method can move it.
     */
    @OnCheckedChanged(R.id.cb_control)
    public void OnCheckedChangeListener(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            etPwdSet.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            etPwdSet.setSelection(etPwdSet.getText().toString().length());
        } else {
            etPwdSet.setTransformationMethod(PasswordTransformationMethod.getInstance());
            etPwdSet.setSelection(etPwdSet.getText().toString().length());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        L.i("pwdAct----------->      onDestroy");
    }
}
