/*
 * Drives a meter recharge and arrears payment screen: each public method builds request
 * parameters, calls a repository, and routes the reply back to the view held in mView. Requests
 * run on the io scheduler and replies are observed on the Android main thread. There the Observer
 * parses the body with Gson and hands a value object to the view, shows a toast, or closes the
 * screen. subscribe() must run before any request because it is the only place mView is assigned,
 * and unSubscribe() clears every Subscription the methods have added to the shared
 * CompositeSubscription.
 */
package com.melteren.watermeter.modules.yhcz.presenter;

import android.util.Log;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.modules.banner.model.repository.BannerDataRepository;
import com.melteren.watermeter.modules.sbcz.model.entity.BalanceVo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.yhcz.contract.JXSBCZSettingContract;
import com.melteren.watermeter.modules.yhcz.model.entity.JXSBCZVO;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO1;
import com.melteren.watermeter.modules.yhcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JXSBCZSettingPresenter extends BaseProxyPresenter implements JXSBCZSettingContract.Presenter {

    /**
     * Set only in subscribe() and null until then, so every callback relies on subscribe() having
     * run first, and so does getNetWork, which reads the view's context while building its
     * parameters.
     */
    private JXSBCZSettingContract.View mView;

    @Override
    public void subscribe() {
        mView = (JXSBCZSettingContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // clear() unsubscribes every pending request so no callback reaches the view afterwards,
        // but unlike unsubscribe() it leaves the composite usable, so requests made after a later
        // subscribe() are still tracked.
        subscriptions.clear();
    }

    /**
     * Collects the Subscription of every request made by this presenter; each method adds its own
     * right after subscribing.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void getArrearsSum(String usercode, String agent) {
        // A TreeMap keeps keys in natural order, so these parameters iterate as agent, client,
        // usercode whatever the insertion order.
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("usercode", usercode);
        map.put("agent", agent);
        // The client value is the literal android followed directly by the app's version name with
        // no separator; every request in this class sends it.
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBCZDataRepository.getInstance().getArrearsSum(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Transport errors are ignored here, so the view receives nothing and keeps
                    // whatever it showed before.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        // The body is a JSON string, parsed into JXSBCZVO only on success; an
                        // unsuccessful reply is dropped without any message to the user.
                        if (message.getSuccess()) {
                            JXSBCZVO arrears = new Gson().fromJson(message.getBody(), JXSBCZVO.class);
                            mView.showData(arrears);
                        }

                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void payArrears(String usercode, String agent, String paySum) {
        // agent + "" turns a null agent into the text null, while usercode is passed to the
        // builder exactly as given.
        FormBody formBody = new FormBody.Builder()
                .add("usercode", usercode)
                .add("agent", agent + "")
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("paySum", paySum + "")
                .add("src", "2")
                .build();
        System.out.println("payArrearsusercode=" + usercode + "agent" + agent +
                "paySum" + paySum);
        Subscription subscription = SBCZDataRepository.getInstance().payArrears(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    // On a transport error the user sees a generic server error toast and the
                    // screen is closed anyway, so a failed request does not leave the form open.
                    @Override
                    public void onError(Throwable e) {
                        T.showToast("请求服务器错误");
                        mView.finishView();
                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        // Only a successful payment closes the screen; a rejected one shows the
                        // server message and leaves the screen open.
                        if (message.getSuccess()) {
                            T.showToast(message.getMsg());
                            Log.e("支付宝", "平台计费 缴费完成： " + message.getMsg());
                            mView.finishView();
                        } else {
                            T.showToast(message.getMsg());
                        }
                    }

                });
        subscriptions.add(subscription);
    }

    @Override
    public void getRechargeCode(String metercode) {
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", metercode);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBCZDataRepository.getInstance().getRechargeCode(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("请求服务器错误");
                    }

                    @Override
                    public void onNext(CuscResultVo<String> message) {
                        if (message.getSuccess()) {
                            // Success alone is not enough: the dialog is shown only when errorCode
                            // is the string 2, and any other code on a successful reply produces
                            // no visible result.
                            if (message.getErrorCode().equals("2")) {
                                SBCZVO1 rechargeCode = new Gson().fromJson(message.getBody(), SBCZVO1.class);
                                // rechargeId is concatenated with an empty string so it is passed
                                // on as a String.
                                mView.showCustomizeDialog(rechargeCode.getData().getSetCmd(), rechargeCode.getData().getRechargeCmd(), rechargeCode.getData().getRechargeId() + "");
                            }
                        } else {
                            T.showToastSafe(message.getMsg());
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getNetWork(String metercode, int sum) {
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", metercode);
        // The stored password is read through mView's context at call time, so this line throws if
        // subscribe() has not yet assigned mView.
        map.put("pwd",PreferenceUtils.getInstance(mView.getContext()).getString("PASSWORD"));
        map.put("sum", sum);
        // sum and src go into the map as Integer values, unlike the string values used by the
        // other requests.
        map.put("src", 2);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = SBCZDataRepository.getInstance().buyRechargeCode(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBCZVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike most methods here, errors show the raw exception message rather
                        // than a fixed text.
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<SBCZVO> message) {
                        if (message.getSuccess()) {
                            // On success the view moves on via jumpView; the SBCZVO body is never
                            // read.
                            mView.jumpView();
                        } else {
                            T.showToastSafe(message.getMsg());
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getBalance() {
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        // Uses the SBCZDataRepository from the sbcz module, written fully qualified because the
        // simple name already refers to the yhcz repository imported above.
        Subscription subscription = com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository.getInstance().GetBalanceService(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<BalanceVo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error and an unsuccessful reply both show the same retry prompt in
                        // place of a balance, so the view always receives a string to display.
                        mView.showBalance("请重新获取");

                    }

                    @Override
                    public void onNext(CuscResultVo<BalanceVo> message) {
                        if (message.getSuccess()) {
                            mView.showBalance(message.getBody().getBalance());
                        } else {
                            mView.showBalance("请重新获取");
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getChargeCode(String paytype, String meterCode, String paySum) {
        // payCode is assigned exactly once on each branch, which keeps it effectively final so the
        // anonymous Observer below can read it.
        String payCode;
        // Only the exact string 1 selects 35; any other paytype, such as 2, selects 34.
        if (paytype.equals("1")) {
            payCode = "35";
        } else {
            payCode = "34";
        }
        FormBody formBody = new FormBody.Builder()
                .add("meterCode", meterCode)
                .add("paytype", payCode)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("paySum", paySum)
                .build();
        Subscription subscription = com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository.getInstance().GetPayParams(formBody)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<StringResult>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("请求服务器错误");
                    }

                    @Override
                    public void onNext(CuscResultVo<StringResult> vData) {
                        if (vData.getSuccess()) {
                            // Branches on the mapped code, not the caller's paytype: 35 passes
                            // just the auth code to mView.alipay and keeps the screen open, while
                            // 34 parses the body's data JSON into PayInfo, attaches the auth code,
                            // calls mView.weixin and then closes the screen.
                            if (payCode.equals("35")) {
                                mView.alipay(vData.getBody().getAuthCode());
                            } else if (payCode.equals("34")) {
                                PayInfo payInfo = new Gson().fromJson(vData.getBody().getData(), PayInfo.class);
                                payInfo.setAuthCode(vData.getBody().getAuthCode());
                                mView.weixin(payInfo);
                                mView.finishView();
                            }

                        } else {
                            T.showToastSafe(vData.getMsg());

                        }

                    }
                });
        subscriptions.add(subscription);

    }

    @Override
    public void getMeter(String metercode) {
        SortedMap<String, Object> map = new TreeMap<String, Object>();
        map.put("metercode", metercode);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));

        Subscription subscription = BannerDataRepository.getInstance().getMeterService(map)
                .subscribeOn(Schedulers.io())//请求数据的事件发生在io
                .observeOn(AndroidSchedulers.mainThread())//请求完成后在主线程更显UI
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<ADDSBVOList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<ADDSBVOList> message) {
                        if (message.getSuccess()) {
                            // Only the first entry of getUserInfos() is shown; any further entries
                            // returned for the same meter code are ignored.
                            mView.showMeter(message.getBody().getUserInfos().get(0));
                        } else {
                            T.showToastSafe(message.getMsg());
                        }

                    }
                });
        subscriptions.add(subscription);
    }

}
