/*
 * Presenter for a price detail screen: getJGData fetches one price by id through
 * SBGLDataRepository and shows it in the view. The response body arrives as a JSON string, which
 * is parsed into PriceBack before being passed on. subscribe must run first so mView is set, and
 * unSubscribe cancels a pending request.
 */
package com.melteren.watermeter.modules.sbgl.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.contract.JGDetailContract;
import com.melteren.watermeter.modules.sbgl.model.entity.PriceBack;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
import com.melteren.watermeter.util.ToolKit;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class JGDetailPresenter extends BaseProxyPresenter implements JGDetailContract.Presenter {

    private JGDetailContract.View mView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    public JGDetailPresenter() {
    }

    @Override
    public void subscribe() {
        mView = (JGDetailContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }


    @Override
    public void getJGData(String id){
        // The id is sent as the priceId query parameter, alongside the client tag of "android"
        // plus the app version name.
        SortedMap<String, Object> reqMap = new TreeMap<String, Object>();
        reqMap.put("priceId", id);
        reqMap.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription s = SBGLDataRepository.getInstance().getPricerService(reqMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(CuscResultVo<String> backdata)   {
                        // Gson turns the string body into a PriceBack on every response, but the
                        // view receives it only when the envelope reports success. Errors reach an
                        // empty onError and the view is left unchanged.
                        PriceBack vo = new Gson().fromJson(backdata.getBody(), PriceBack.class);
                        if(backdata.getSuccess()){
                            mView.showView(vo);
                        }

                    }
                });

        subscriptions.add(s);
    }

}
