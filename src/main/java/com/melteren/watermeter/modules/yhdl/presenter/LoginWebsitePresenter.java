/*
 * Checks the typed user name and password, posts them to the website login service off the main
 * thread, and on the reply either stores the session and closes the screen or clears the form.
 * subscribe must run before login or backView, since it takes the view they use; unSubscribe
 * cancels a login still in flight.
 */
package com.melteren.watermeter.modules.yhdl.presenter;

import android.content.Intent;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.yhdl.activity.LoginActivity;
import com.melteren.watermeter.modules.yhdl.contract.LoginWebsiteContract;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;
import com.melteren.watermeter.modules.yhdl.model.repository.LoginDataRepository;
import com.melteren.watermeter.util.MD5;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Website account login: on code "00000" the returned user name and token become the session
 * (MainApplicaton.LOGINRESULTVO) of the screens that post JSON bodies.
 */
public class LoginWebsitePresenter extends BaseProxyPresenter implements LoginWebsiteContract.Presenter {
    private LoginWebsiteContract.View mView;
    /**
     * Holds every pending login; clear in unSubscribe cancels them but leaves the composite
     * usable, so a later subscribe and login still work.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        mView = (LoginWebsiteContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    /**
     * Back to the app's own login, which this screen replaced.
     */
    @Override
    public void backView() {
        mView.getContext().startActivity(new Intent(mView.getContext(), LoginActivity.class));
        mView.finishView();
    }

    @Override
    public void login() {
        // Empty fields stop here with a toast, before any request is made.
        if (Kits.Empty.check(mView.getUserEdit())) {
            mView.showToastMessage("用户名不能为空");
            return;
        }
        if (Kits.Empty.check(mView.getPasswordEdit())) {
            mView.showToastMessage("密码不能为空");
            return;
        }
        SortedMap<String, String> map = new TreeMap<>();
        map.put("userName", mView.getUserEdit());
        // The value sent is MD5.GetMD5Code of the typed password.
        map.put("password", MD5.GetMD5Code(mView.getPasswordEdit()));
        // Subscribed on the io scheduler and observed on the main thread, so the Observer may
        // touch the view.
        Subscription subscription = LoginDataRepository.getInstance().LoginWebsiteService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<LoginResultVO>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<LoginResultVO>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Any failure of the request shows one fixed message and keeps what was
                        // typed.
                        mView.showToastMessage("网络异常");
                    }

                    @Override
                    public void onNext(CuscResult<LoginResultVO> result) {
                        // Only code "00000" counts as success; any other code clears the form and
                        // shows the server's message.
                        if ("00000".equals(result.getCode())) {
                            // Stored before finishView, so the session and sIsLogin are set by the
                            // time the screen closes.
                            MainApplicaton.LOGINRESULTVO = result.getResult();
                            MainApplicaton.sIsLogin = true;
                            mView.showToastMessage(result.getMessage());
                            mView.finishView();
                        } else {
                            mView.clearDate();
                            mView.showToastMessage(result.getMessage());
                        }
                    }
                });
        subscriptions.add(subscription);
    }
}
