/*
 * Drives the meter recharge screen. Each public method builds a parameter map or form body and
 * sends it through a repository observable on the io scheduler. The outcome is delivered to the
 * view on the main thread. subscribe() must run first, because it caches the view that every
 * callback uses. Each request's Subscription goes into one CompositeSubscription, which
 * unSubscribe() clears along with any pending retry. getNetWork buys a recharge code, saves the
 * returned commands per meter in preferences, and retries while the server reports insufficient
 * balance; getChargeCode fetches payment parameters for the view.
 */
package com.melteren.watermeter.modules.yhcz.presenter;

import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;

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
import com.melteren.watermeter.modules.yhcz.contract.SBCZSettingContract;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO1;
import com.melteren.watermeter.modules.yhcz.model.repository.SBCZDataRepository;
import com.melteren.watermeter.util.MD5;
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

public class SBCZSettingPresenter extends BaseProxyPresenter implements SBCZSettingContract.Presenter{
    private SBCZSettingContract.View mView;
    /**
     * Counts consecutive "余额不足" replies across getNetWork retries; nothing shown here resets it,
     * so it spans every purchase made through this presenter instance.
     */
    int retryCount=0;
    /**
     * Posts delayed getNetWork retries on the main thread; unSubscribe() removes its callbacks so
     * no retry fires after the view detaches.
     */
    private Handler retryHandler = new Handler(Looper.getMainLooper());
    /**
     * 管理订阅
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public void subscribe() {
        // Caches the view for all callbacks; any request started before this call would use a null
        // mView.
        mView = (SBCZSettingContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
        // Passing null removes every pending runnable and message on this handler, i.e. all
        // scheduled retries.
        retryHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void getRechargeCode(String metercode) {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        sortedMap.put("metercode",metercode);
        // Every request sends this client tag; for a version name of 1.2 the value is
        // "android1.2".
        sortedMap.put("client","android"+ ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = SBCZDataRepository.getInstance().getRechargeCode(sortedMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport failure falls back to the view's localData() instead of
                        // showing an error.
                        mView.localData();
                    }

                    @Override
                    public void onNext(CuscResultVo<String> result) {
                        if (result.getSuccess()) {
                            // Only a successful reply with errorCode "2" opens the dialog; any
                            // other errorCode on success is ignored without feedback.
                            if (result.getErrorCode().equals("2")) {
                                // The body is a JSON string, parsed here into SBCZVO1; rechargeId
                                // is appended to "" to turn it into text for the view.
                                SBCZVO1 sbczvo1 = new Gson().fromJson(result.getBody(), SBCZVO1.class);
                                mView.showCustomizeDialog(sbczvo1.getData().getSetCmd(), sbczvo1.getData().getRechargeCmd(),sbczvo1.getData().getRechargeId()+"");
                            }
                        }else {
                            T.showToastSafe(result.getMsg());
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getNetWork(final String metercode, final String sum, final CountDownTimer timerTask, final String pass) {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        sortedMap.put("metercode",metercode);
        // A 32-character pass is sent unchanged; any other length is first passed through
        // MD5.GetMD5Code. The same rule decides what is stored under PASSWORD on success.
        if(pass.length()==32) {
            sortedMap.put("pwd", pass);
        }else {
            sortedMap.put("pwd", MD5.GetMD5Code(pass));
        }
        sortedMap.put("sum",sum);
        sortedMap.put("src",2);
        sortedMap.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = SBCZDataRepository.getInstance().buyRechargeCode(sortedMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBCZVO>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A transport error clears the stored password and ends the timer but
                        // schedules no retry, unlike the insufficient-balance reply.
                        PreferenceUtils.getInstance(mView.getContext()).setString("PASSWORD","");
                        if (timerTask!=null) {
                            timerTask.onFinish();
                            timerTask.cancel();
                        }
                    }

                    @Override
                    public void onNext(CuscResultVo<SBCZVO> result) {
                        if (result.getSuccess()) {
                            if(pass.length()==32) {
                                PreferenceUtils.getInstance(mView.getContext()).setString("PASSWORD", pass);
                            }else {
                                PreferenceUtils.getInstance(mView.getContext()).setString("PASSWORD", MD5.GetMD5Code(pass));
                            }
                            // The two branches write the same keys and differ only in SetCmd: an
                            // empty SetCmd is stored as "", and a non-empty one is upper-cased.
                            // Keys are prefixed with the meter code, so meter 123 gets 123ifdata,
                            // 123SetCmd, 123RechargeCmd and 123RechargeId. Note that
                            // getRechargeCmd() is upper-cased in both branches.
                            if (result.getBody().getData().getSetCmd().equals("")){
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "ifdata","1");
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "SetCmd", "");
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "RechargeCmd",result.getBody().getData().getRechargeCmd().toUpperCase());
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "RechargeId",result.getBody().getData().getRechargeId());
                            }else {
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "ifdata","1");
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "SetCmd", result.getBody().getData().getSetCmd().toUpperCase());
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "RechargeCmd",result.getBody().getData().getRechargeCmd().toUpperCase());
                                PreferenceUtils.getInstance(mView.getContext()).setString(metercode + "RechargeId",result.getBody().getData().getRechargeId());
                            }
                            // jumpView runs only after all four per-meter values and the password
                            // are saved.
                            mView.jumpView();
                        } else {
                            // Any unsuccessful reply clears the stored password before deciding
                            // whether to retry.
                            PreferenceUtils.getInstance(mView.getContext()).setString("PASSWORD","");
                            if (result.getMsg().contains("余额不足")){
                                retryCount++;
                                // The count is incremented before the check. The first 14
                                // insufficient-balance replies each schedule a retry one second
                                // later, and the 15th shows "充值超时" and finishes the view instead.
                                if (retryCount<15){
                                    retryHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            // The retry reuses the same arguments and the same
                                            // timer object, which the code below has already
                                            // cancelled by the time the retry runs.
                                            getNetWork(metercode,sum,timerTask,pass);
                                        }
                                    }, 1000);
                                }else {
                                    T.showToast("充值超时");
                                    mView.finishView();
                                }
                            }else {
                                T.showToast(result.getMsg());
                            }
                            // The balance is refreshed after every failed reply, whether or not a
                            // retry was scheduled.
                            mView.showBalanceByNet();
                        }
                        // The timer is finished and cancelled after every reply, success or
                        // failure, including when a retry is pending.
                        if (timerTask!=null) {
                            timerTask.onFinish();
                            timerTask.cancel();
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getBalance(final String mark) {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        sortedMap.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository
                .getInstance().GetBalanceService(sortedMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<BalanceVo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors and unsuccessful replies both show the text "请重新获取" in
                        // place of a balance.
                        mView.showBalance("请重新获取",mark);
                    }

                    @Override
                    public void onNext(CuscResultVo<BalanceVo> result) {
                        if (result.getSuccess()) {
                            mView.showBalance(result.getBody().getBalance(),mark);
                        } else {
                            mView.showBalance("请重新获取",mark);
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    @Override
    public void getMeter(String metercode) {
        SortedMap<String, Object> sortedMap = new TreeMap<>();
        sortedMap.put("metercode",metercode);
        sortedMap.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
       Subscription subscription = BannerDataRepository.getInstance().getMeterService(sortedMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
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
                    public void onNext(CuscResultVo<ADDSBVOList> result) {
                        if (result.getSuccess()) {
                            // Only the first entry of getUserInfos() reaches the view; any further
                            // entries are dropped.
                            mView.showMeter(result.getBody().getUserInfos().get(0));
                        } else {
                            T.showToastSafe(result.getMsg());
                        }
                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * 获取预交费参数
     *
     * @param paytype  支付类型
     * @param meterCode   表号
     */
    @Override
    public void getChargeCode(String paytype, final String meterCode, final String paySum) {
        final String finalPaytype;
        // Only the exact string "1" maps to "35"; every other paytype, including an empty one,
        // maps to "34".
        if(paytype.equals("1")){
            finalPaytype="35";
        }else {
            finalPaytype="34";
        }
        // Unlike the other requests, which pass a sorted map, this one sends a form body with the
        // fields in builder order.
        FormBody formBody = new FormBody.Builder()
                .add("meterCode",meterCode)
                .add("paytype", finalPaytype)
                .add("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("paySum",paySum)
                .build();
        Subscription subscription = com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository
                .getInstance().GetPayParams(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<StringResult>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<StringResult> vData) {
                        System.out.println("得到result"+vData.getSuccess());
                        if(vData.getSuccess()){
                            // The callback branches on the mapped value captured in finalPaytype
                            // rather than on the caller's paytype.
                            if (finalPaytype.equals("35")){
                                mView.alipay(vData.getBody().getAuthCode());
                            }else if (finalPaytype.equals("34")){
                                // For "34" the body's data string is JSON parsed into PayInfo, and
                                // the auth code from the body is copied onto it before it goes to
                                // the view. The view is finished right after weixin() is called,
                                // while the "35" path leaves the view open.
                                PayInfo payInfo = new Gson().fromJson(vData.getBody().getData(), PayInfo.class);
                                payInfo.setAuthCode(vData.getBody().getAuthCode());
                                mView.weixin(payInfo);
                                mView.finishView();
                            }
                        }else {
                            T.showToastSafe(vData.getMsg());
                        }
                    }
                });
        // The subscription is kept so that unSubscribe() can cancel a payment-parameter request
        // that is still in flight.
        subscriptions.add(subscription);
    }

}
