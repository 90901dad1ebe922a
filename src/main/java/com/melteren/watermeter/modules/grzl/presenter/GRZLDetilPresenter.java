/*
 * Saves profile changes made on the detail screen and shows each successful save in two places:
 * the values cached in PreferenceUtils and the matching field on the view. Both requests run on
 * the io scheduler and deliver on the main thread. Their subscriptions are collected in one
 * CompositeSubscription that unSubscribe clears. subscribe must run first, because the callbacks
 * use mView.
 */
package com.melteren.watermeter.modules.grzl.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.grzl.contract.GRZLDetilContract;
import com.melteren.watermeter.modules.grzl.model.entity.ImgParamVOupdate;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.grzl.model.repository.GRZLDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.Constant;

import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class GRZLDetilPresenter extends BaseProxyPresenter implements GRZLDetilContract.Presenter {
    private GRZLDetilContract.View mView;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        // mView is set only here; a callback that arrived before subscribe would find it null.
        mView = (GRZLDetilContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        // clear unsubscribes every pending request but leaves the composite usable, so requests
        // started afterwards can still be added and tracked.
        subscriptions.clear();
    }

    @Override
    public void getNetWork(final SortedMap<String, String> paramsMap, final String type) {
        Subscription subscription = GRZLDataRepository.getInstance()
                .EditUserInfoService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResult<NtspAppUserinfo>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request and a non-success code end in the same toast.
                        mView.showToastMessage("修改失败");
                    }

                    @Override
                    public void onNext(CuscResult<NtspAppUserinfo> vo) {
                        // Only the code "00000" counts as success.
                        if (vo.getCode().equals("00000")) {
                            switch (type) {
                                case "address":
                                    PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_PROVINCE, paramsMap.get("province"));
                                    PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_CITY, paramsMap.get("city"));
                                    // 省市相同（如直辖市）时只显示一次
                                    if (paramsMap.get("province").equals(paramsMap.get("city"))) {
                                        mView.setAddress(paramsMap.get("province"));
                                    } else {
                                        // Example: province and city both "北京" show "北京"; "江苏" and
                                        // "南京" show "江苏 南京". Both raw values are cached separately
                                        // in either case.
                                        mView.setAddress(paramsMap.get("province") + " " + paramsMap.get("city"));
                                    }
                                    break;
                                case "sex":
                                    // The raw code is cached and a label is shown: "0" shows 女,
                                    // "1" or "2" shows 男, and any other value shows an empty
                                    // label.
                                    String sex = paramsMap.get(type).equals("0") ? "女" : paramsMap.get(type).equals("1")||paramsMap.get(type).equals("2") ? "男" : "";
                                    PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_SEX, paramsMap.get(type));
                                    mView.setSex(sex);
                                    break;
                                case "birthDay":
                                    // The value sent is a timestamp string; the date text returned
                                    // by ToolKit.stampToDate, not the raw stamp, is what gets
                                    // cached and shown.
                                    String date = ToolKit.stampToDate(paramsMap.get(type));
                                    PreferenceUtils.getInstance(getContext()).setString(Constant.USERINFO_BIRTHDAY, date);
                                    mView.setDate(date);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            mView.showToastMessage("修改失败");
                        }
                    }
                });
        // Tracking the subscription lets unSubscribe cancel a save that is still in flight.
        subscriptions.add(subscription);

    }

    @Override
    public void upImgNetWork( final String name, List<ImgParamVOupdate> images) {
        // The list is stored under name as the map's only entry, so the request body holds just
        // that key.
        SortedMap paramsMap = new TreeMap();
        paramsMap.put(name, images);
        Subscription subscription = GRZLDataRepository.getInstance()
                .UpImgService(paramsMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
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
                       if (vo.getCode().equals("00000")) {
                            // Any name other than "img" saves without updating the view.
                            switch (name) {
                                case "img":
                                    mView.setImg();
                                    break;

                            }
                        } else {
                            mView.showToastMessage("修改失败");
                        }
                    }
                });
        subscriptions.add(subscription);

    }

}
