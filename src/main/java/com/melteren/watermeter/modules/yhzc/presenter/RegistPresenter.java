/*
 * Drives the registration screen: it reads values from the attached view, validates them, and
 * calls RegistDataRepository on an IO thread, with results delivered on the main thread. subscribe
 * must run before commit or getMessageCode because it stores the view they use. Every request
 * subscription is collected so that unSubscribe can cancel pending ones together. The code request
 * starts the view's countdown first and asks the view to reset it if the request fails.
 */
package com.melteren.watermeter.modules.yhzc.presenter;

import android.os.CountDownTimer;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.R;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhzc.contract.RegistContract;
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

public class RegistPresenter extends BaseProxyPresenter implements RegistContract.Presenter {

    private RegistContract.View mView;
    /**
     * Holds all in-flight request subscriptions. clear() unsubscribes them and leaves the
     * container usable for later requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        mView = (RegistContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void commit() {
        // Checks run in this order: phone format, SMS code format, password match, agreement tick.
        // The first failure shows its toast and stops the submit.
        if (!RegUtil.checkMobile(mView.getPhone())) {
            T.showToastSafe("手机号格式错误,请重新输入");
            return;
        }
        if (!RegUtil.checkSmsCode(mView.getMessageCode())) {
            T.showToastSafe("验证码输入错误");
            return;

        }
        if (!checkPassword()) {
            mView.showToastMessage(getContext().getResources().getString(R.string.checkpassword_text));
            return;
        }
        if (mView.getRegistButtonTag().equals("0")) {
            mView.showToastMessage(getContext().getResources().getString(R.string.regist_content5_if));
            return;
        }

        // The password is sent as its MD5 hash. client is "android" followed by the app's version
        // name, so version 1.2 gives "android1.2".
        FormBody registmap=new FormBody.Builder()
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("phone", mView.getPhone())
                .add("pwd", MD5.GetMD5Code(mView.getPassword()))
                .add("code", mView.getMessageCode())
                .build();

        Subscription subscription = RegistDataRepository.getInstance().RegistService(registmap)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("注册失败,请稍后重试");
                    }

                    @Override
                    public void onNext(CuscResultVo<String> userloginentity) {
                        // The server's message is shown either way. Only a successful result
                        // closes the screen, so after a rejection the entered values stay for
                        // correction.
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
    public void getMessageCode(CountDownTimer timer) {
        if (!RegUtil.checkMobile(mView.getPhone())) {
            mView.showToastMessage(getContext().getResources().getString(R.string.phone_text));
            return;
        }
        // Starting the timer before the request locks the code button at once and prevents repeat
        // requests while this one is pending. onError and a failed result undo this through
        // stopVcode.
        timer.start();

        // TreeMap iterates its keys in sorted order: client, phone, type.
        SortedMap<String, Object> messagemap = new TreeMap<>();
        messagemap.put("phone", mView.getPhone());
        messagemap.put("type", 1);
        messagemap.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = RegistDataRepository.getInstance().MessageCodeService(messagemap)

                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() { }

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

    @Override
    public boolean checkPassword(){
        // Plain string equality, so two empty fields count as matching.
        if(mView.getPassword().equals(mView.getPasswordA())){
            return true;
        }else {
            return false;
        }

    }


}
