/*
 * Runs the balance query and the payment-parameter request for its view, and hands the results
 * back through WDQBContract.View callbacks. subscribe must be called first, since it fetches the
 * view that the callbacks use. Every request joins a composite subscription that unSubscribe
 * clears. getChargeCode posts a form and, on success, routes the returned data to alipay, weixin
 * or uppay by paytype.
 */
package com.melteren.watermeter.modules.sbcz.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.PayInfo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.modules.sbcz.contract.WDQBContract;
import com.melteren.watermeter.modules.sbcz.model.entity.BalanceVo;
import com.melteren.watermeter.modules.sbcz.model.repository.SBCZDataRepository;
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

public class SBCZPresenter extends BaseProxyPresenter implements WDQBContract.Presenter {

    private WDQBContract.View mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    public SBCZPresenter() {
    }

    @Override
    public void subscribe() {
        mView = (WDQBContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // Unsubscribes pending requests so their callbacks no longer reach the view; the composite
        // stays reusable.
        subscriptions.clear();
    }

    @Override
    public void getAccounts(int pageNo, int type) {
        //not need to implements
    }

    @Override
    public void getBalance() {
        // The balance query carries only the client tag, which is "android" followed directly by
        // the app version name.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = SBCZDataRepository.getInstance().GetBalanceService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<BalanceVo>>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are ignored here, and getBalance never shows a loading indicator, so
                    // nothing on screen changes on failure.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<BalanceVo> message) {
                        // Only a successful result updates the balance; a failed one is dropped
                        // without a message.
                        if (message.getSuccess()) {
                            mView.updateBalance(message.getBody().getBalance());
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void getChargeCode(final String paytype, String meteCode, String paySum) {
        mView.showLoading();
        FormBody body = new FormBody.Builder()
                .add("paytype", paytype)
                .add("meteCode", meteCode)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("paySum", paySum)
                .build();

        Subscription subscription = SBCZDataRepository.getInstance().GetPayParams(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<StringResult>>() {
                    @Override
                    public void onCompleted() {
                        // Loading is hidden in onCompleted and onError rather than in onNext, so
                        // it ends on either outcome.
                        mView.hideLoading();

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(CuscResultVo<StringResult> vData) {
                        if (vData.getSuccess()) {
                            // "1" passes the raw data string to alipay; "2" parses it as JSON into
                            // a PayInfo for weixin; "3" ignores the data, calls uppay with an
                            // empty string and then finishView. Any other paytype does nothing,
                            // even on success.
                            if (paytype.equals("1")) {//1:支付宝支付 2：微信支付
                                mView.alipay(vData.getBody().getData());
                            } else if (paytype.equals("2")) {
                                Gson gson = new Gson();
                                PayInfo payInfo = gson.fromJson(vData.getBody().getData(), PayInfo.class);
                                mView.weixin(payInfo);
                            } else if (paytype.equals("3")) {
                                mView.uppay("");
                                mView.finishView();
                            }
                        } else {
                            // A failed result shows the server message as a toast.
                            T.showToastSafe(vData.getMsg());
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void addFeedback(String imgurls, int type) {
    }

    @Override
    public void commit() {

    }

}
