/*
 * Login screen offering phone-and-password login, plus WeChat, Sina Weibo or QQ login through
 * LoginApi. Both paths post a LoginBean as JSON to URLManager.LOGIN, and on return code "0"
 * saveUserInfo copies the reply into the shared UserInfo and SharedPreferences. Password login
 * then opens MainActivity directly. Third-party login first asks URLManager.QUERY_BIND whether a
 * phone is bound: if not, it opens RegisterActivity in bind mode; if so, it stores the bound
 * number and token, then opens MainActivity. The phoneNum field carries the number between these
 * steps.
 */
package com.melteren.watermeter.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MyApp;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseActivity;
import com.melteren.watermeter.bean.BaseRequestBean;
import com.melteren.watermeter.bean.LoginBean;
import com.melteren.watermeter.bean.LoginResult;
import com.melteren.watermeter.bean.QueryBindPhoneResult;
import com.melteren.watermeter.bean.UserInfo;
import com.melteren.watermeter.manager.URLManager;
import com.melteren.watermeter.net.HttpUtils;
import com.melteren.watermeter.net.MyCallBack;
import com.melteren.watermeter.user.LoginApi;
import com.melteren.watermeter.user.OnLoginListener;
import com.melteren.watermeter.utils.Constant;
import com.melteren.watermeter.utils.L;
import com.melteren.watermeter.utils.Md5Utils;
import com.melteren.watermeter.utils.SPUtils;
import com.melteren.watermeter.utils.ToastUtil;
import com.gyf.barlibrary.ImmersionBar;

import java.util.HashMap;

public class LoginActivity extends BaseActivity {
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.img_user)
    ImageView imgUser;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.img_pwd)
    ImageView imgPwd;
    @BindView(R.id.v2)
    View v2;
    @BindView(R.id.tv_forgetPwd)
    TextView tvForgetPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_register)
    TextView tvRegister;
    @BindView(R.id.tv_weChat)
    TextView tvWeChat;
    @BindView(R.id.tv_twitter)
    TextView tvTwitter;
    @BindView(R.id.tv_qq)
    TextView tvQq;

    /**
     * Read by saveUserInfo on both paths. Only login() and the bind-query reply assign it.
     */
    private String phoneNum;// 本次登录手机号

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, such as the application.
     */
    public static void startActivityForNewTask(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);

        unbinder = ButterKnife.bind(this);

        // Where dark status-bar text is supported, the bar is white with dark text. Otherwise the
        // bar is gray3 and the text color is left unchanged.
        if (ImmersionBar.isSupportStatusBarDarkFont()) {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.white)
                    .init();
            ImmersionBar.with(this).statusBarDarkFont(true).init();
        } else {
            ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(R.color.gray3)
                    .init();
        }

    }

    /**
     * One handler serves six views. The forgot-password and register links open the same
     * RegisterActivity and differ only in the operateType extra.
     */
    @OnClick({R.id.tv_forgetPwd, R.id.tv_register, R.id.tv_weChat, R.id.btn_login, R.id.tv_twitter, R.id.tv_qq})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forgetPwd:// 忘记密码
                Intent i = new Intent(mContext, RegisterActivity.class);
                i.putExtra("operateType", RegisterActivity.FORGET_PASSWORD);
                startActivity(i);
                break;
            case R.id.tv_register:// 注册
                Intent intent = new Intent(mContext, RegisterActivity.class);
                intent.putExtra("operateType", RegisterActivity.REGISTER);
                startActivity(intent);
                break;
            case R.id.tv_weChat:// 微信
                otherLogin(Wechat.NAME);
                break;
            case R.id.tv_twitter:// 新浪微博
                otherLogin(SinaWeibo.NAME);
                break;
            case R.id.tv_qq:// qq登陆
                otherLogin(QQ.NAME);
                break;
            case R.id.btn_login:// 登陆
                login();
                break;
        }
    }

    /**
     * 登陆
     */
    private void login() {
        // Kept in the field rather than a local so saveUserInfo can record it when the
        // asynchronous reply arrives.
        phoneNum = etUser.getText().toString();
        String pwd = etPwd.getText().toString();

        // Only emptiness is checked here. No phone-format check is made before sending.
        if (TextUtils.isEmpty(phoneNum)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputPhoneNumber));
            return;
        }
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.showShortToast(getString(R.string.pleaseInputPassword));
            return;
        }

        LoginBean loginBean = new LoginBean();
        loginBean.setLoginName(phoneNum);
        // The password goes out only as Md5Utils.getMD5 of the typed text.
        loginBean.setPassword(Md5Utils.getMD5(pwd));
        loginBean.setUserSource(1);
        String requestStr = loginBean.toJsonString();

        showProgressDialog(getString(R.string.logining));
        HttpUtils.doPost(URLManager.LOGIN, requestStr, LoginResult.class, new MyCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                hideProgressDialog();
                // Any return code other than "0" shows the server's retMsg and leaves this screen
                // open.
                if ("0".equals(result.getRetCode())) { // 登陆成功
                    saveUserInfo(result, false);
                    // This screen is finished so it is not left on the back stack under
                    // MainActivity.
                    finish();
                    Intent intent = new Intent(mContext, MainActivity.class);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String erroCode) {
                hideProgressDialog();
            }

            @Override
            public void onParserFail(String result) {
                hideProgressDialog();
            }
        });
    }

    /**
     * 第三方登录
     */
    private void otherLogin(final String platformName) {
        // The dialog is dismissed by the listener's cancel or error callback, or by requestLogin
        // once the server replies.
        showProgressDialog(getString(R.string.loading));
        L.i("onclick ->" + platformName);
        // 在子线程中初始化登录处理
        new Thread() {
            public void run() {
                // LoginApi posts its callbacks to the main looper, so the listener below runs on
                // the UI thread even though login() is called from this worker thread.
                LoginApi api = new LoginApi();
                api.setPlatform(platformName);
                api.setOnLoginListener(new OnLoginListener() {
                    public boolean onLogin(Platform platform, HashMap<String, Object> res) {
                        L.i("platform =" + platform);
                        PlatformDb platDB = platform.getDb();
                        LoginBean loginBean = new LoginBean();
                        // The identity comes from the platform's PlatformDb. Its user id becomes
                        // the login name and no password is set, unlike password login.
                        loginBean.setLoginName(platDB.getUserId());
                        // Turns the platform name into the numeric source code the server expects,
                        // via getUserSource.
                        loginBean.setUserSource(getUserSource(platform.getName()));
                        loginBean.setNickname(platDB.getUserName());
                        loginBean.setHeadImgURL(platDB.getUserIcon());
                        String requestStr = loginBean.toJsonString();
                        L.i("第三方登录-》requestStr:" + requestStr);
                        requestLogin(requestStr);
                        // LoginApi ignores this return value.
                        return false;
                    }

                    public void onCancel() {
                        // 取消重新登录
                        L.i("授权 取消");
                        hideProgressDialog();
                    }

                    public void onError(String text) {
                        L.i("授权 错误");
                        hideProgressDialog();
                    }
                });
                api.login(LoginActivity.this);
            }
        }.start();
    }

    /**
     * 用服务器登录
     */
    private void requestLogin(String requestStr) {

        // Unlike password login, success does not open MainActivity here. getBaseUserInfo decides
        // where to go after checking the phone binding.
        HttpUtils.doPost(URLManager.LOGIN, requestStr, LoginResult.class, new MyCallBack<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                if ("0".equals(result.getRetCode())) { // 登陆成功
                    saveUserInfo(result, true);
                    getBaseUserInfo();
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
                // Reached on every reply, so the dialog also closes while the bind query, which
                // shows no dialog of its own, is still running.
                hideProgressDialog();
            }

            @Override
            public void onFail(String erroCode) {
                hideProgressDialog();
            }

            @Override
            public void onParserFail(String result) {
                hideProgressDialog();
            }
        });
    }


    private void getBaseUserInfo() {
        // Relies on saveUserInfo having just put the new token and user id into the shared
        // UserInfo.
        final UserInfo userInfo = MyApp.getAppInstance().getUserInfo();

        BaseRequestBean bean = new BaseRequestBean();
        bean.setToken(userInfo.getToken());
        bean.setUserId(userInfo.getUserId());

        HttpUtils.doPost(URLManager.QUERY_BIND, bean.toJsonString(), QueryBindPhoneResult.class, new MyCallBack<QueryBindPhoneResult>() {

            @Override
            public void onSuccess(QueryBindPhoneResult result) {
                if ("0".equals(result.getRetCode())) {
                    if (result.getReResult() == 1) { // 未绑定手机号
                        // This screen stays open beneath the bind screen, whereas the bound case
                        // finishes it.
                        Intent i = new Intent(mContext, RegisterActivity.class);
                        i.putExtra("operateType", RegisterActivity.BIND_MOBILE);
                        startActivity(i);
                    } else {
                        // A third-party login typed no number: the bound one comes with the reply.
                        phoneNum = result.getMobile();
                        MyApp.getAppInstance().getUserInfo().setPhoneNumber(phoneNum);
                        SPUtils.putString(mContext, "phoneNumber", phoneNum);
                        // For third-party login this is where token and phone first reach
                        // preferences, because saveUserInfo skips them when isExternalLogin is
                        // true.
                        SPUtils.putString(mContext, "token", userInfo.getToken());

                        finish();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                    }
                } else {
                    ToastUtil.showShortToast(result.getRetMsg());
                }
            }

            @Override
            public void onFail(String erroCode) {

            }

            @Override
            public void onParserFail(String result) {

            }
        });
    }

    /**
     * Copies the server reply into the in-memory UserInfo and into SharedPreferences. When
     * isExternalLogin is true, token and phone number are kept out of preferences until
     * getBaseUserInfo learns the bound number.
     */
    private void saveUserInfo(LoginResult result, boolean isExternalLogin) {
        UserInfo userInfo = MyApp.getAppInstance().getUserInfo();
        int userId = result.getUserId();
        String token = result.getToken();
        String nickName = result.getNickname();
        String headUrl = result.getHeadImgURL();
        String loginName = result.getLoginName();
        // The reply's reResult field serves as the home id and is stored under "homeId".
        int homeId = result.getReResult();
        L.e("homeID = " + homeId);

        userInfo.setUserId(userId);
        userInfo.setToken(token);
        userInfo.setNickname(nickName);
        userInfo.setHeadImgURL(headUrl);
        userInfo.setLoginName(loginName);
        userInfo.setHomeId(homeId);
        userInfo.setPhoneNumber(phoneNum);

        if (!isExternalLogin) {
            SPUtils.putString(mContext, "token", result.getToken());
            SPUtils.putString(mContext, "phoneNumber", phoneNum);
        }

        SPUtils.putInt(mContext, "userId", userId);

        SPUtils.putInt(mContext, "homeId", homeId);

        SPUtils.putString(mContext, "nickName", nickName);//用作判断是否登录
        SPUtils.putString(mContext, "serviceName", URLManager.BASE_URL);//记录服务器

        // Only role 3 writes the flag. For any other role, this method touches neither the
        // preference nor UserInfo.setManager.
        if (result.getUserRole() == 3) { //为管理员
            SPUtils.putBoolean(mContext, "userRole", true);
            userInfo.setManager(true);
        }

        int userType = result.getUserType();
        // userType is stored only when it equals Constant.ZX_OPERATOR. Other types leave the
        // preference and UserInfo unchanged.
        if (userType == Constant.ZX_OPERATOR) {
            SPUtils.putInt(mContext, "userType", userType);
            userInfo.setUserType(userType);
        }
    }

    @OnFocusChange({R.id.et_user, R.id.et_pwd})
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.et_user:
                if (hasFocus) {
                    imgUser.setImageResource(R.mipmap.login_icon_id_selected);
                    v1.setBackgroundColor(getResources().getColor(R.color.text_normal));
                } else {
                    imgUser.setImageResource(R.mipmap.login_icon_id_normal);
                    v1.setBackgroundColor(getResources().getColor(R.color.grayE1));
                }
                break;
            case R.id.et_pwd:
                if (hasFocus) {
                    imgPwd.setImageResource(R.mipmap.login_icon_password_selected);
                    v2.setBackgroundColor(getResources().getColor(R.color.text_normal));
                } else {
                    imgPwd.setImageResource(R.mipmap.login_icon_password_normal);
                    v2.setBackgroundColor(getResources().getColor(R.color.grayE1));
                }
                break;
        }
    }

    /**
     * Maps platform names to source codes: "SinaWeibo" gives 5, "QQ" gives 4, "Wechat" gives 3,
     * and anything else gives -1. Matching uses these literal strings, so platform.getName() must
     * return exactly them. For example, the QQ button leads to onLogin with a platform named "QQ",
     * which gives 4.
     */
    private int getUserSource(String platformName) {
        if ("SinaWeibo".equals(platformName)) {
            return 5;
        } else if ("QQ".equals(platformName)) {
            return 4;
        } else if ("Wechat".equals(platformName)) {
            return 3;
        }
        return -1;
    }

}
