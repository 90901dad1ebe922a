/*
 * Sends the password change built by UpdatePwdActivity and reacts to the reply. Only on code
 * "00000" does it sign the user out locally, by wiping preferences and the token and user name
 * kept in MainApplicaton. It then returns Constant.UPDATE_PWD_RESULT_CODE to the launching screen
 * and closes it. Loading is cleared by whichever of onCompleted or onError ends the request.
 */
package com.melteren.watermeter.modules.sz.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sz.activity.UpdatePwdActivity;
import com.melteren.watermeter.modules.sz.repository.UpdatePwdRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.Constant;
import com.socks.library.KLog;

import java.util.SortedMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：修改密码 <br>
 */
public class UpdatePwdPresenter extends XPresent<UpdatePwdActivity> {
    private static final String TAG = "UpdatePwdPresenter";
    private CompositeSubscription subscriptions;

    public UpdatePwdPresenter(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void updatePwd(SortedMap<String, String> paramsMap) {
        // paramsMap is passed through unchanged, so it must already hold the MD5 digests the
        // activity puts in.
        Subscription subscription = UpdatePwdRepository.getInstance().StringService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<String>>() {
                    @Override
                    public void onCompleted() {
                        getV().loadingComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e.toString());
                        getV().loadingComplete();
                    }

                    @Override
                    public void onNext(CuscResult<String> result) {
                        // Logs result, message and code together whatever the code is.
                        KLog.e(result.getResult() + "result" + result.getMessage() + "message" + result.getCode() + "code");
                        // 修改成功后清除登录信息
                        if (result.getCode().equals("00000")) {
                            // A refused change shows no message here and the screen stays open
                            // with its inputs.
                            PreferenceUtils.getInstance(getV().getContext()).clear
                                    (getV().getContext());
                            MainApplicaton.LOGINRESULTVO.setToken("");
                            MainApplicaton.LOGINRESULTVO.setUserName("");
                            MainApplicaton.sIsLogin = false;
                            // setResult must come before finish for the caller to see
                            // UPDATE_PWD_RESULT_CODE.
                            getV().getContext().setResult(Constant.UPDATE_PWD_RESULT_CODE);
                            getV().getContext().finish();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

}
