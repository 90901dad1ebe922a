/*
 * Drives the login screen: it checks the typed credentials, posts them through the login
 * repository, and on success stores the result in MainApplicaton.loginResultVBack before opening
 * the main screen or first binding a WeChat account. It also runs the WeChat code login, which
 * saves the returned unionid so a later password login can bind it. subscribe must run before any
 * other method, because it is the only place mView is set. Rx subscriptions from login and wxLogin
 * are gathered in one composite that unSubscribe clears, while bind uses a callback-based
 * OkHttpUtils request outside it.
 */
package com.melteren.watermeter.modules.yhdl.presenter;

import android.content.Intent;
import com.melteren.watermeter.data.net.UrlConfig;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.AppConstants;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.preference.MainSettings;
import com.melteren.watermeter.data.preference.PreferenceHelper;
import com.melteren.watermeter.modules.mmgl.activity.ForgetPassword;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.activity.WebsiteLoginActivity;
import com.melteren.watermeter.modules.yhdl.contract.LoginContract;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.modules.yhzc.activity.RegistActivity;
import com.melteren.watermeter.util.Base64;
import com.melteren.watermeter.util.MD5;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.InvalidClassException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.FormBody;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenter extends BaseProxyPresenter implements LoginContract.Presenter {
    /**
     * Null until subscribe runs; every method that reaches mView depends on that call having
     * happened first.
     */
    private LoginContract.View mView;
    /**
     * Holds the pending login and WeChat login requests so unSubscribe can drop them when the view
     * goes away.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        // Casts the attached view, so attaching a view that is not a LoginContract.View fails here
        // with a ClassCastException.
        this.mView = (LoginContract.View) getView();
        // Pre-fills the user field with the name kept under MainSettings, or an empty string when
        // none was saved.
        mView.showUserName(getLocalUserName());
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes the pending requests but leaves the composite usable, so a later
        // subscribe and login can add new ones.
        subscriptions.clear();
    }


    @Override
    public void login(String mark) {
        //登陆前appid为0
        AppConstants.APPID="0";
        // The user field is checked first, so when both fields are empty only the username toast
        // appears and no request is sent.
        if (Kits.Empty.check(mView.getUserEdit())) {
            T.showToastSafe("用户名不能为空");
            return;
        }
        if (Kits.Empty.check(mView.getPasswordEdit())) {
            T.showToastSafe("密码不能为空");
            return;
        }

        // The password goes out as its MD5 digest, not as typed; the client field is "android"
        // plus the version name, e.g. "android2.1" for version 2.1.
        FormBody formBody = new FormBody.Builder()
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("phone", mView.getUserEdit())
                .add("pwd", MD5.GetMD5Code(mView.getPasswordEdit()))
                .build();

        // The request runs on the io scheduler and its result is delivered on the main thread, so
        // the callbacks below may touch the view.
        Subscription subscription = LoginDataRepository.getInstance().LoginService(formBody)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(RxSchedulerUtils.<CuscResultVo<LoginResultVBack>>normalSchedulersTransformer())
                        .subscribe(new Observer<CuscResultVo<LoginResultVBack>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure, whether transport or conversion, ends in the same
                        // network-error toast.
                        T.showToastSafe("网络异常");
                    }

                    @Override
                    public void onNext(CuscResultVo<LoginResultVBack> userloginentity) {
                        if (userloginentity.getSuccess()) {
                            // Must be stored before bind or jumptToMain, since bind reads the
                            // token from it and other screens read the user from it.
                            MainApplicaton.loginResultVBack = userloginentity.getBody();

                            // These keys are separate from the MainSettings entry that
                            // getLocalUserName reads; the password is saved as its digest.
                            PreferenceUtils.getInstance(mView.getContext()).setString("USERNAME", mView.getUserEdit());
                            PreferenceUtils.getInstance(mView.getContext()).setString("PASSWORD", MD5.GetMD5Code(mView.getPasswordEdit()));
                            //绑定再登陆按钮上再判断
                            if (LoginActivity.login_bt.getText().toString().trim().equals("绑定并登录")){
                                // The unionid was saved by wxLogin after a WeChat login that found
                                // no linked account, so this path links that WeChat identity to
                                // the account just logged in.
                                bind(PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.unionid));
                            }else{
                                jumptToMain();
                            }
                        } else {
                            // A rejected login shows the server's own message and leaves the user
                            // on this screen.
                            T.showToastSafe(userloginentity.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }


    @Override
    public String getLocalUserName() {
        String userName = PreferenceHelper.getSharedPreferences().getString(MainSettings.SETTINGS__USERNAME.getId(), "");
        return userName;
    }


    @Override
    public void saveUserLogin(String username) {
        try {
            // A failed save only prints the stack trace, so the next subscribe shows an empty or
            // older name.
            PreferenceHelper.savePreference(MainSettings.SETTINGS__USERNAME, username);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void jumptToRegist() {
        Intent intent = new Intent(mView.getContext(), RegistActivity.class);
        mView.getContext().startActivity(intent);
    }

    @Override
    public void jumptToForget() {
        Intent intent = new Intent(mView.getContext(), ForgetPassword.class);
        mView.getContext().startActivity(intent);
    }

    @Override
    public void jumptToWebsite() {
        Intent intent = new Intent(mView.getContext(), WebsiteLoginActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }

    @Override
    public void jumptToMain() {
        // The global login flag is set before MainActivity starts, so that screen sees the user as
        // logged in.
        MainApplicaton.sIsLogin = true;
        Intent intent = new Intent(mView.getContext(), MainActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }

    //微信登陆成功之后跳转到主界面
    @Override
    public void wxLogin() {
        //登陆前appid为0
        AppConstants.APPID="0";
        // The code field comes from a value stored in preferences before this call; state is
        // always "3".
        FormBody formBody = new FormBody.Builder()
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("code", PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.WXCODE))
                .add("state", "3")
                .build();

        Subscription subscription = LoginDataRepository.getInstance().wxLogin(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<String>normalSchedulersTransformer())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("网络异常");
                    }

                    @Override
                    public void onNext(String response) {
                        try {
                            System.out.println("微信登陆wxlogin"+response);
                            T.showToast(response);
                            JSONObject jsonary = new JSONObject(response);
                            // On success the main screen is started first and the unionid stored
                            // after; if the body lacks a unionid, the JSONException is printed
                            // only after the jump.
                            if (jsonary.getBoolean("success")){
                                jumptToMain();
                                PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid,
                                        jsonary.getJSONObject("body").getString(Constant.unionid));
                            }else{
                                //微信登陆失败存储 unionid
                                PreferenceUtils.getInstance(MainApplicaton.getContext()).setString(Constant.unionid,
                                        jsonary.getJSONObject("body").getString(Constant.unionid));
                            }
                        }catch (JSONException e) {
                            // Malformed JSON is only printed, leaving the user on the login screen
                            // with no message beyond the raw response toast.
                            e.printStackTrace();
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void showPassword() {

    }

    /**
     * Signs the fields info, type and value with the RSA private key and sends them with the
     * current session token; it needs loginResultVBack set by a successful login, and if signing
     * throws the request still goes out with an empty sign header.
     */
    private void bind(String value){
        Map param=new HashMap();
        param.put("info",PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.WXINFO));
        param.put("type",2);
        param.put("value",value);
        //签名
        String signcontent= ToolKit.getSignContent(param);
        String sign="";
        try {
            sign= Base64.rsaSign(signcontent,
                    ToolKit.privateKey,"utf-8");

        }catch (Exception e){
            e.printStackTrace();
        }

        OkHttpUtils.get()
                .url(UrlConfig.host("http://backend.example/api/users/bind"))
                .addHeader("sign",sign)
                .addHeader("Content-Type","application/json;charset=UTF-8")
                .addHeader("token",MainApplicaton.loginResultVBack.getUser().getToken())
                .addParams("info", PreferenceUtils.getInstance(MainApplicaton.getContext()).getString(Constant.WXINFO))
                .addParams("type", "2")
                .addParams("value", value)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A transport failure leaves the user on the login screen; the account
                        // stays unbound.
                        T.showToast("请求服务器失败");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                    try {
                        System.out.println("微信登陆回调bind"+response);
                        JSONObject jsonary = new JSONObject(response);
                        // Only a successful bind opens the main screen; otherwise the server's msg
                        // is shown.
                        if (jsonary.getBoolean("success")){
                            jumptToMain();
                        }else{
                            T.showToast(jsonary.getString("msg"));
                        }
                    }catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                });
    }

}
