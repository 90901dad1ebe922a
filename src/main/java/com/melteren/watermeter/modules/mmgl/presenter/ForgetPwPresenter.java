/*
 * Drives the password-reset screen: it validates the form fields read from the view, sends the
 * reset or SMS-code request, and reports the outcome through toasts and view callbacks. subscribe
 * must run after the view is attached, because it caches the view that commit, getMessageCode and
 * checkPassword read. Each request runs on the io scheduler, delivers its result on the main
 * thread and is added to a shared CompositeSubscription. unSubscribe clears that composite, so
 * pending replies stop reaching a destroyed view.
 */
package com.melteren.watermeter.modules.mmgl.presenter;

import android.os.CountDownTimer;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.mmgl.contract.ForgetPwContract;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.modules.yhzc.model.repository.RegistDataRepository;
import com.melteren.watermeter.util.MD5;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.RegUtil;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ForgetPwPresenter extends BaseProxyPresenter implements ForgetPwContract.Presenter {
    private ForgetPwContract.View       mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        // Casts the attached view; calling commit or getMessageCode before this runs leaves mView
        // null.
        mView = (ForgetPwContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes every request added so far but leaves the composite usable, so
        // later requests can still be added.
        subscriptions.clear();
    }

    @Override
    public void commit() {
        // Checks run in this order and stop at the first failure: phone format, empty password,
        // empty confirmation, SMS-code format, then equality of the two passwords. Only the last
        // check reports through the view's own toast method.
        if (!RegUtil.checkMobile(mView.getPhone())) {
            T.showToastSafe("手机号格式错误,请重新输入");
            return;
        } else if (mView.getPassword().equals("")) {
            T.showToastSafe("密码不能为空");
            return;
        } else if (mView.getPasswordA().equals("")) {
            T.showToastSafe("密码不能为空");
            return;
        } else if (!RegUtil.checkSmsCode(mView.getMessageCode())) {
            T.showToastSafe("验证码输入错误");
            return;
        } else if (!checkPassword()) {
            mView.showToastMessage(getContext().getResources().getString(R.string.checkpassword_text));
            return;
        }

        // Only the first password is sent, as its MD5 hash. The client field joins "android" with
        // the app version name, so version 1.3 gives "android1.3".
        FormBody body = new FormBody.Builder()
                .add("phone", mView.getPhone())
                .add("code", mView.getMessageCode())
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("pwd", MD5.GetMD5Code(mView.getPassword()))
                .build();

        Subscription subscription = LoginDataRepository.getInstance()
                .LoginService(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<LoginResultVBack>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Any error shows a generic reset-failed toast and leaves the screen open.
                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("密码重置失败,请稍后重试");
                    }

                    @Override
                    public void onNext(CuscResultVo<LoginResultVBack> userloginentity) {
                        // The server's message is shown in both branches, but only a successful
                        // reply closes the screen.
                        if (userloginentity.getSuccess()) {
                            T.showToastSafe(userloginentity.getMsg());
                            mView.finishView();
                        } else {
                            T.showToastSafe(userloginentity.getMsg());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getMessageCode(CountDownTimer countDownTimer) {
        if (!RegUtil.checkMobile(mView.getPhone())) {
            mView.showToastMessage(getContext().getResources().getString(R.string.phone_text));
            return;
        }
        // The countdown starts before the request is sent, so the lockout covers the wait. The
        // error paths below call stopVcode to end it early; an invalid phone number returns before
        // the timer starts.
        countDownTimer.start();
        SortedMap map = new TreeMap<>();
        map.put("phone", mView.getPhone());
        // type is stored as an Integer, so the map is declared raw rather than with String values.
        map.put("type", 2);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = RegistDataRepository.getInstance()
                .MessageCodeService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.stopVcode();
                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        if (message.getSuccess()) {
                            T.showToastSafe(message.getMsg());
                        } else {
                            T.showToastSafe(message.getMsg());
                            mView.stopVcode();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    /**
     * Plain string equality: "abc123" and "abc124" differ, so commit stops with the mismatch
     * message. Two empty strings would match, but commit rejects them before reaching this check.
     */
    public boolean checkPassword() {
        if (mView.getPassword().equals(mView.getPasswordA())) {
            return true;
        }
        return false;
    }
}
