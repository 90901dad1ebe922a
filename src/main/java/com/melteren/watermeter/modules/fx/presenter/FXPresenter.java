/*
 * Drives the charges screen. It reads the current meter and user from MainApplicaton and from
 * preferences, builds sorted query maps, fetches data through FXDataRepository off the main
 * thread, and hands results to the view on the main thread. subscribe must run before any fetch,
 * because it is what assigns mView. unSubscribe cancels every in-flight request held in the shared
 * CompositeSubscription. Data reaches the view only when the response reports success.
 */
package com.melteren.watermeter.modules.fx.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.fx.contract.FXContract;
import com.melteren.watermeter.modules.fx.model.entity.JFEntityBack;
import com.melteren.watermeter.modules.fx.model.entity.TJEntityBack;
import com.melteren.watermeter.modules.fx.model.repository.FXDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class FXPresenter extends BaseProxyPresenter implements FXContract.Presenter {
    private FXContract.View mView;
    /**
     * Collects the Subscription of every request; clear() unsubscribes them but, unlike
     * unsubscribe(), leaves the composite usable for later requests.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        mView = (FXContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }


    @Override
    public void getMeterReads() {
        // TreeMap satisfies the SortedMap parameter and keeps the keys alphabetical: agent,
        // client, metercode, usercode.
        SortedMap<String, Object> map = new TreeMap<>();
        String myMeterVoNumber = PreferenceUtils.getInstance(mView.getContext()).getString("myMeterVoNumber");

        // An empty stored number, or missing meter or user info in MainApplicaton, returns before
        // any request; no loading indicator was shown, so nothing needs hiding.
        if (MainApplicaton.meterVo == null || "".equals(myMeterVoNumber) || MainApplicaton.meterVo.getUserinfo() == null) {
            return;
        }

        map.put("agent", MainApplicaton.meterVo.getUserinfo().getAgent());
        map.put("usercode", MainApplicaton.meterVo.getUserinfo().getUserCode());
        map.put("metercode", MainApplicaton.meterVo.getMetercode());

        // client tags the request with the platform and the installed version name, i.e. android
        // followed by the version string from ToolKit.
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = FXDataRepository.getInstance()
                .getMeterReadsService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<TJEntityBack>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<TJEntityBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<TJEntityBack> message) {
                        // Unsuccessful responses are dropped without feedback; only a success flag
                        // passes the entry list to showTJ.
                        if (message.getSuccess()) {
                            mView.showTJ(message.getBody().getDatas());
                        }

                    }
                });
        // Registering the subscription lets unSubscribe cancel the request before it finishes.
        subscriptions.add(subscription);
    }

    @Override
    public void getCharges() {
        // Loading is shown before the guard, so the early return below must hide it again.
        mView.showLoading();
        SortedMap<String, Object> map = new TreeMap<>();
        // Requests the first page with up to 100 charge records; no later page is fetched here.
        map.put("pageNo", "1");
        map.put("pageSize", "100");

        String myMeterVoNumber = PreferenceUtils.getInstance(mView.getContext()).getString("myMeterVoNumber");
        if (MainApplicaton.meterVo == null || "".equals(myMeterVoNumber)||MainApplicaton.meterVo.getUserinfo()==null) {
            mView.hideLoading();
            return;
        }

        map.put("agent", MainApplicaton.meterVo.getUserinfo().getAgent());
        map.put("usercode", MainApplicaton.meterVo.getUserinfo().getUserCode());
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = FXDataRepository.getInstance()
                .getChargesService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<JFEntityBack>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<JFEntityBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(CuscResultVo<JFEntityBack> message) {
                        // Hiding runs before the success check, so a failed response still clears
                        // the indicator.
                        mView.hideLoading();
                        if (message.getSuccess()) {
                            mView.showJF(message.getBody().getDatas().getRows());

                        }

                    }
                });

        subscriptions.add(subscription);
    }

    /**
     * Variant that takes an explicit agent and user code: it skips the stored-meter guard and
     * sends pageSize without pageNo.
     */
    @Override
    public void getCharges(String agent, String usercode) {
        mView.showLoading();
        SortedMap<String, Object> map = new TreeMap<>();

        map.put("pageSize", "100");

        map.put("agent", agent);
        map.put("usercode", usercode);
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = FXDataRepository.getInstance()
                .getChargesService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<JFEntityBack>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<JFEntityBack>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Hides the indicator here as well as in onNext, so both the error path
                        // and the response path end loading.
                        mView.hideLoading();
                    }

                    @Override
                    public void onNext(CuscResultVo<JFEntityBack> message) {
                        mView.hideLoading();
                        if (message.getSuccess()) {
                            mView.showJF(message.getBody().getDatas().getRows());

                        }

                    }
                });

        subscriptions.add(subscription);
    }
}
