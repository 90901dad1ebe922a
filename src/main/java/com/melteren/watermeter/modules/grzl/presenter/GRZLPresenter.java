/*
 * Loads the current user's profile, copies its fields into PreferenceUtils and passes it to the
 * view; it also opens the main screen or the detail edit screen. The load runs on the io scheduler
 * and delivers on the main thread, and it is tracked in a CompositeSubscription that unSubscribe
 * clears.
 */
package com.melteren.watermeter.modules.grzl.presenter;

import android.content.Intent;
import android.os.Bundle;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainActivity;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.grzl.acticity.GRZLDetilActivity;
import com.melteren.watermeter.modules.grzl.contract.GRZLContract;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.grzl.model.repository.GRZLDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;
import com.melteren.watermeter.util.utils.T;

import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GRZLPresenter extends BaseProxyPresenter implements GRZLContract.Presenter {
    private GRZLContract.View mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        // Must run before getNetWork or either jump method, because all of them use mView.
        mView = (GRZLContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getNetWork() {
        SortedMap paramsMap= new TreeMap();
        // The only parameter is a client tag, "android" followed by the app version name; since
        // the endpoint takes no body, the map goes to ApiClient.initService.
        paramsMap.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription=GRZLDataRepository.getInstance()
                .GetUserInfoService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<NtspAppUserinfo>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<NtspAppUserinfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure nothing is cached and showPersion is not called.
                        T.showToastSafe("获取用户信息失败");
                    }

                    @Override
                    public void onNext(CuscResult<NtspAppUserinfo> vo) {
                        // Every result that arrives is cached without checking its code, as ten
                        // string preferences that overwrite earlier values; vo.getResult() must be
                        // non-null because each line dereferences it. The view receives the result
                        // only after the cache is written.
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_REALNAME,vo.getResult().getRealName());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_PHONE,vo.getResult().getPhone());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_NICKNAME,vo.getResult().getNickName());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_SEX,vo.getResult().getSex());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_BIRTHDAY,vo.getResult().getBirthday());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_PIC_URL,vo.getResult().getPicUrl());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_PROVINCE,vo.getResult().getProvince());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_CITY,vo.getResult().getCity());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_ADDRESS,vo.getResult().getAddress());
                        PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_AUTOGRAPH,vo.getResult().getAutograph());
                        mView.showPersion(vo.getResult());
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void jumpOver() {
        // Starts the main screen and then closes this one through the view.
        Intent intent=new Intent(mView.getContext(),MainActivity.class);
        mView.getContext().startActivity(intent);
        mView.finishView();
    }

    @Override
    public void jumpEdit(NtspAppUserinfo vo) {
        // The detail screen receives the user object as a Serializable under "userinfo", wrapped
        // in a Bundle stored as the "bundle" extra, so the receiver must read both keys.
        Intent intent=new Intent(mView.getContext(),GRZLDetilActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("userinfo", vo);
        intent.putExtra("bundle", bundle);
        mView.getContext().startActivity(intent);
    }

    @Override
    public void jumpToWDXX() {

    }
}
