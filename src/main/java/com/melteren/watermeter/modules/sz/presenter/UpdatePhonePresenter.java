/*
 * Drives the phone-number change screen with two requests. getVcode asks the server for a
 * verification code and then either passes the returned text to the view or calls stopVcode.
 * updatePhone submits the change and, on success, signs the user out locally by wiping preferences
 * and the shared login state, then finishes the screen with Constant.UPDATE_PHONE_RESULT_CODE.
 * Each request clears the view's loading state when it ends and is added to the caller's
 * CompositeSubscription.
 */
package com.melteren.watermeter.modules.sz.presenter;

import cn.droidlover.xdroidmvp.mvp.XPresent;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sz.activity.UpdatePhoneNumActivity;
import com.melteren.watermeter.modules.sz.repository.UpdatePhoneGetCodeRepository;
import com.melteren.watermeter.modules.sz.repository.UpdatePhoneRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;
import com.socks.library.KLog;

import java.util.SortedMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class UpdatePhonePresenter extends XPresent<UpdatePhoneNumActivity> {
    private static final String TAG = "UpdatePhonePresenter";
    private CompositeSubscription subscriptions;

    public UpdatePhonePresenter(CompositeSubscription subscriptions) {
        this.subscriptions = subscriptions;
    }

    public void updatePhone(SortedMap<String, String> paramsMap) {
        Subscription subscription = UpdatePhoneRepository.getInstance().StringService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<String>>() {
                    @Override
                    public void onCompleted() {
                        // Under the Rx contract a stream ends with either onCompleted or onError,
                        // so exactly one of them clears the loading indicator.
                        getV().loadingComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        KLog.e(e.toString());
                        getV().loadingComplete();
                    }


                    // A code other than "00000" does nothing here, so the user sees only the
                    // loading indicator disappear.
                    @Override
                    public void onNext(CuscResult<String> result) {
                        // 修改成功后清除登录信息
                        if (result.getCode().equals("00000")) {
                            // Clears both the stored preferences and the login fields held in
                            // MainApplicaton, so no part of the app keeps seeing the old session.
                            PreferenceUtils.getInstance(getV().getContext()).clear
                                    (getV().getContext());
                            MainApplicaton.LOGINRESULTVO.setToken("");
                            MainApplicaton.LOGINRESULTVO.setUserName("");
                            MainApplicaton.sIsLogin = false;
                            // setResult must come before finish for the launching screen to
                            // receive UPDATE_PHONE_RESULT_CODE.
                            getV().getContext().setResult(Constant.UPDATE_PHONE_RESULT_CODE);
                            getV().getContext().finish();
                            T.showToastSafe("修改成功");
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    public void getVcode(SortedMap<String, String> paramsMap) {
        Subscription subscription = UpdatePhoneGetCodeRepository.getInstance().StringService(paramsMap)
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
                        // stopVcode runs on a failed request as well as on a refused one below, so
                        // the view is reset either way.
                        getV().stopVcode();
                    }


                    @Override
                    public void onNext(CuscResult<String> result) {
                        if (result.getCode().equals("00000")) {
                            // The reply's result string is passed to the view unchanged.
                            getV().setVocdeText(result.getResult());
                            KLog.e("验证码");
                            T.showToastSafe("验证码获取成功");
                        } else {
                            getV().stopVcode();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

}
