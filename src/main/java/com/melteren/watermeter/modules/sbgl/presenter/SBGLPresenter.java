/*
 * Loads the user's meter list and deletes a meter through the SBGL repository, delivering results
 * to the view on the main thread. Each request shows the loading indicator, does its network work
 * on an io thread and hides the indicator on completion or error. Every subscription goes into one
 * shared composite, so unSubscribe cancels whatever is still pending. subscribe must run before
 * any request, because it is what sets the view that the callbacks use. A successful delete blanks
 * the stored selected meter if it matches, then reloads the list.
 */
package com.melteren.watermeter.modules.sbgl.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.contract.SBGLContract;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVOList;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
import com.melteren.watermeter.util.PreferenceUtils;
import com.melteren.watermeter.util.ToolKit;

import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SBGLPresenter extends BaseProxyPresenter implements SBGLContract.Presenter {
    private SBGLContract.View mView;
    /**
     * Holds every in-flight request; clear() in unSubscribe unsubscribes them all but keeps the
     * composite usable for requests made afterwards.
     */
    private CompositeSubscription subscriptions;

    public SBGLPresenter() {
        this.subscriptions = new CompositeSubscription();
    }

    @Override
    public void getSBList(final int pageNum) {
        mView.showLoading();
        // Sorted map with a single entry: the client tag, which is android followed directly by
        // the app's version name with no separator.
        SortedMap<String, Object> map = new TreeMap<>();
        map.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        Subscription subscription = SBGLDataRepository.getInstance().getSBListService(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<SBGLVOList>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<SBGLVOList>>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                    @Override
                    public void onError(final Throwable e) {
                        mView.hideLoading();
                    }
                    @Override
                    public void onNext(final CuscResultVo<SBGLVOList> vData) {
                        // An unsuccessful result leaves the shown list untouched and relies on
                        // onCompleted to hide the loading indicator.
                        if (vData.getSuccess()) {
                            mView.showListViewData(vData.getBody().getMyMeters());
                            mView.hideLoading();
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void delMyMeter(String id, final String meterNum) {
        mView.showLoading();
        // Form-encoded body carrying the same client tag plus the id of the meter to remove.
        FormBody formBody = new FormBody.Builder()
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("id", id)
                .build();
        Subscription subscription = SBGLDataRepository.getInstance().delMyMeterService(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<String>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {
                        mView.hideLoading();
                    }
                    @Override
                    public void onError(final Throwable e) {
                        mView.hideLoading();
                    }
                    @Override
                    public void onNext(final CuscResultVo<String> vData) {
                        if (vData.getSuccess()){
                            com.melteren.watermeter.util.utils.T.showToastSafe(vData.getMsg());
                            String  myMeterVoNumber = PreferenceUtils.getInstance(mView.getContext()).getString("myMeterVoNumber");
                            String  myMeterVoName = PreferenceUtils.getInstance(mView.getContext()).getString("myMeterVoName");
                            // If the deleted meter is the one stored as the current selection, its
                            // stored name and number are reset to empty strings.
                            if (myMeterVoNumber.equals(meterNum)){
                                PreferenceUtils.getInstance(mView.getContext()).setString("myMeterVoName","");
                                PreferenceUtils.getInstance(mView.getContext()).setString("myMeterVoNumber","");
                            }
                            // Reloads from the first page so the deleted meter drops out of the
                            // list; this shows loading again and adds a new subscription.
                            getSBList(1);
                        }

                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    public void subscribe() {
         // mView stays null until this runs, so every request method depends on it having been
         // called first.
         this.mView=(SBGLContract.View)getView();
    }

    @Override
    public void unSubscribe() {
        this.subscriptions.clear();
    }
}
