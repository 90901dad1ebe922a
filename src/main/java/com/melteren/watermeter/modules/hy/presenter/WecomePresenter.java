/*
 * Drives the welcome screen: login posts the stored credentials, and on success marks the app as
 * logged in and calls checkVersion(1), otherwise it opens the login screen. checkVersion compares
 * the server's version number with the installed version code. It then either opens the login or
 * main screen, chosen by type, or shows an update dialog whose actions start a download or move
 * on. subscribe must run first because it fills mView, which every callback uses. Every request
 * joins one CompositeSubscription so unSubscribe can drop them together.
 */
package com.melteren.watermeter.modules.hy.presenter;

import android.content.Intent;
import android.view.View;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.preference.MainSettings;
import com.melteren.watermeter.data.preference.PreferenceHelper;
import com.melteren.watermeter.modules.hy.contract.WelcomeContract;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.VersionVo;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.widget.CustomDialogVersion;
import com.melteren.watermeter.widget.NumberProgressBar;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class WecomePresenter extends BaseProxyPresenter implements WelcomeContract.Presenter {

    private WelcomeContract.View mView;
    /**
     * Holds each request's subscription so unSubscribe can stop pending results from reaching a
     * view that is gone.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    private NumberProgressBar progressBar;

    @Override
    public void subscribe() {
        // getView's result is cast to the contract view; login and checkVersion dereference mView,
        // so this must run before either.
        mView = (WelcomeContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every held request but leaves the composite usable, so the presenter
        // can subscribe again later.
        subscriptions.clear();
    }


    @Override
    public void login() {
        // The client tag is "android" followed by the installed version name, for example
        // "android1.2.0" for version name 1.2.0.
        String client = "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext());
        // Credentials come from the values stored under USERNAME and PASSWORD and are sent as the
        // form fields phone and pwd.
        String phoneString = PreferenceUtils.getInstance(mView.getContext()).getString("USERNAME");
        String password = PreferenceUtils.getInstance(mView.getContext()).getString("PASSWORD");
        FormBody body = new FormBody.Builder()
                .add("client", client)
                .add("phone", phoneString)
                .add("pwd", password)
                .build();
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // observer can touch the view directly.
        Subscription subscription = LoginDataRepository
                .getInstance()
                .LoginService(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<LoginResultVBack>>() {
                    @Override
                    public void onNext(CuscResultVo<LoginResultVBack> userloginentity) {
                        // On success the body is kept as the application-wide login result and the
                        // global login flag is set before the version check, which opens the main
                        // screen (type 1) once the version is current.
                        if(userloginentity.getSuccess()==true){
                            MainApplicaton.loginResultVBack = userloginentity.getBody();
                            MainApplicaton.sIsLogin = true;
                            checkVersion(1);
                        }else{
                            // A reply with success false opens the login screen and closes this
                            // one.
                            jumpToLogin();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        System.out.println("网络异常"+e.toString());
                        // A network failure only shows a dialog; no screen is opened, so the user
                        // stays on the welcome screen.
                        mView.showDialog("网络异常!");
                    }
                });

        subscriptions.add(subscription);

    }

    /**
     * 检验App版本
     * @param type 0-进登陆界面 、1-进首页界面
     */
    @Override
    public void checkVersion(final int type) {
        // The version request sends checkName "android" and the same client tag as login.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("checkName", "android");
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = LoginDataRepository
                .getInstance()
                .CheckVersionService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer()).subscribe(new Observer<CuscResultVo<VersionVo>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                mView.showDialog("网络异常!");
            }

            @Override
            public void onNext(final CuscResultVo<VersionVo> vo) {
                // The server's version string is parsed as a whole number and compared with the
                // installed version code: installed 12 against "12" counts as current, installed
                // 12 against "13" takes the update branch.
                int versionCode = Integer.parseInt(vo.getBody().getApp().getVersion());
                if (ToolKit.currentAPKVersionCode(mView.getContext()) >= versionCode) {
                    // Type 0 continues to the login screen and any other type to the main screen.
                    if (type == 0) {
                        Intent intent = new Intent(mView.getContext(), LoginActivity.class);
                        mView.getContext().startActivity(intent);
                        mView.finishView();
                    } else {
                        Intent intent = new Intent(mView.getContext(), MainActivity.class);
                        mView.getContext().startActivity(intent);
                        mView.finishView();
                    }

                } else {
                    // The dialog appears when the stored "update" flag is true or the server's
                    // mastUpdate is anything but "0"; otherwise an outdated app proceeds as if it
                    // were current.
                    Boolean isUpdate = PreferenceUtils.getInstance(mView.getContext()).getBoolean("update");
                    if (isUpdate || !"0".equals(vo.getBody().getApp().getMastUpdate())) {
                        final CustomDialogVersion cd = new CustomDialogVersion(mView.getContext());
                        cd.setCanceledOnTouchOutside(false);
                        cd.show();
                        cd.justShowMsg(vo.getBody().getApp().getUpdateContent(), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The first action reveals the dialog's number_bar progress bar,
                                // keeps it in progressBar and lets the view download the server's
                                // downUrl while reporting into it.
                                progressBar = (NumberProgressBar) cd.findViewById(R.id.number_bar);//找到进度条
                                progressBar.setVisibility(View.VISIBLE);
                                mView.serviceDownload(vo.getBody().getApp().getDownUrl(), progressBar);

                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The second action stores false under "update", so later launches
                                // show the dialog only when mastUpdate is not "0", then closes the
                                // dialog.
                                PreferenceUtils.getInstance(mView.getContext()).setBoolean("update", false);
                                cd.dismiss();

                                // With mastUpdate "0" the user continues to the login or main
                                // screen by type; otherwise no screen is opened and this view just
                                // finishes.
                                if ("0".equals(vo.getBody().getApp().getMastUpdate())) {
                                    if (type == 0) {
                                        Intent intent = new Intent(mView.getContext(), LoginActivity.class);
                                        mView.getContext().startActivity(intent);
                                        mView.finishView();
                                    } else {
                                        Intent intent = new Intent(mView.getContext(), MainActivity.class);
                                        mView.getContext().startActivity(intent);
                                        mView.finishView();
                                    }

                                }
                                mView.finishView();
                            }
                        }, true);
                    } else {
                        if (type == 0) {
                            Intent intent = new Intent(mView.getContext(), LoginActivity.class);
                            mView.getContext().startActivity(intent);
                            mView.finishView();
                        } else {
                            Intent intent = new Intent(mView.getContext(), MainActivity.class);
                            mView.getContext().startActivity(intent);
                            mView.finishView();
                        }

                        mView.finishView();
                    }


                }
            }
        });
        subscriptions.add(subscription);

    }

    @Override
    public String getLocalUserName() {
        // Returns the user name stored under the SETTINGS__USERNAME key, or "" when nothing is
        // stored.
        return PreferenceHelper.getSharedPreferences().getString(MainSettings.SETTINGS__USERNAME.getId(), "");
    }

    public void jumpToMain() {
        Intent intent = new Intent(mView.getContext(), MainActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }

    public void jumpToLogin() {
        Intent intent = new Intent(mView.getContext(), LoginActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }
}
