/*
 * Saves one profile field from the single-field edit screen and hands the new value back to the
 * screen that opened it. The request runs on the io scheduler, results arrive on the main thread,
 * and unSubscribe cancels any request still tracked.
 */
package com.melteren.watermeter.modules.grzl.presenter;

import android.app.Activity;
import android.content.Intent;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.grzl.contract.GRZLEditContract;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.grzl.model.repository.GRZLDataRepository;
import com.melteren.watermeter.util.ToolKit;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GRZLEditPresenter extends BaseProxyPresenter implements GRZLEditContract.Presenter{

    private GRZLEditContract.View mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public void subscribe() {
        // Must run before getNetWork, because the callbacks use mView.
        mView=(GRZLEditContract.View)getView();

    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();

    }

    @Override
    public void getNetWork(final String name, final String value) {
        // Besides the edited field, the map carries a client entry: "android" joined with the
        // app's version name, with no separator.
        SortedMap paramsMap= new TreeMap();
        paramsMap.put(name, value);
        paramsMap.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription=GRZLDataRepository.getInstance()
                .EditUserInfoService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<NtspAppUserinfo>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<NtspAppUserinfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showToastMessage("修改失败");
                    }

                    @Override
                    public void onNext(CuscResult<NtspAppUserinfo> vo) {
                        // On "00000" the saved value is returned as the "name" extra with result
                        // code 1 before the screen closes; setResult must run before finishView
                        // for the caller to receive it. The view's context must be an Activity, or
                        // the cast throws.
                        if(vo.getCode().equals("00000")){
                            Intent intent = new Intent();
                            intent.putExtra("name", value);
                            ((Activity)mView.getContext()).setResult(1, intent);
                            mView.finishView();
                        }else {
                            mView.showToastMessage("修改失败");
                        }
                    }
                });
        subscriptions.add(subscription);

    }


}
