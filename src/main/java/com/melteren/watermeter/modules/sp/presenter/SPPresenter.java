/*
 * Drives the splash screen: it decides whether to fetch an ad, hands the image and link to the
 * view, and navigates away. With no stored USERNAME it skips the request and goes straight to the
 * main screen; otherwise it sends the stored cityCode and passes the result's picture URL and link
 * to showIm. jumpOver and showHtml5 both start the next activity and then close the splash view,
 * so subscribe must already have set the view. Request errors are ignored, leaving the view's
 * countdown to move on.
 */
package com.melteren.watermeter.modules.sp.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.hdym.WebViewActivity;
import com.melteren.watermeter.modules.sp.contract.SPContract;
import com.melteren.watermeter.modules.sp.model.entity.NtspAppSplash;
import com.melteren.watermeter.modules.sp.model.repository.SPDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SPPresenter extends BaseProxyPresenter implements SPContract.Presenter {
    private SPContract.View mView;
    private CompositeSubscription subscriptions;

    public SPPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void subscribe() {
        this.mView=(SPContract.View)getView();
    }

    @Override
    public void unSubscribe() {
        this.subscriptions.clear();
    }

    @Override
    public void getNetWork() {
        // A null and an empty stored user name are treated alike.
        if (PreferenceUtils.getInstance(mView.getContext()).getString("USERNAME")==null||PreferenceUtils.getInstance(mView.getContext()).getString("USERNAME").equals("")){
            jumpOver();
            return;
        }
        SortedMap<String, String> map = new TreeMap<>();
        map.put("cityCode",PreferenceUtils.getInstance(mView.getContext()).getString("cityCode"));
        Subscription subscription = SPDataRepository.getInstance().SplashService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResult<NtspAppSplash>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<NtspAppSplash>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(final Throwable e) {
                    }

                    @Override
                    public void onNext(final CuscResult<NtspAppSplash> vo) {
                              // Runs on the main thread, so the view can set its click listener
                              // and start loading the image directly.
                              mView.showIm(vo.getResult().getPicUrl(),vo.getResult().getLink());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void jumpOver() {
        Intent intent = new Intent(mView.getContext(), MainActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }

    @Override
    public void showHtml5(String url) {

        SortedMap<Object, Object> map = new TreeMap<>();
        map.put("url_tag",url);
        // Both entries are copied into one bundle by startActivity, so the values must be
        // Serializable.
        map.put("sp","1");
        startActivity(WebViewActivity.class,map);
        mView.finishView();
    }

    /**
     * Copies each map entry into a Bundle stored under the extra key bundle; keys must be Strings
     * and values Serializable, or the casts throw ClassCastException. A null map starts the
     * activity with no extras.
     */
    public void startActivity(Class<?> cls, SortedMap<Object, Object> map) {
        Intent intent = new Intent(mView.getContext(), cls);
        if (map != null) {
            Set entries = map.entrySet();
            Iterator iterator = entries.iterator();
            Bundle bundle = new Bundle();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                Object val =  entry.getValue();
                bundle.putSerializable(key, (Serializable) val);
            }
            intent.putExtra("bundle", bundle);
        }
        mView.getContext().startActivity(intent);
    }
}
