/*
 * Presenter for renaming a meter: editMeter sends the meter id and new name through
 * SBGLDataRepository's update call and closes the screen when the server accepts it. It shares the
 * update endpoint with the photo change in SBDetailPresenter, differing in sending name instead of
 * pic. subscribe must run first to set mView, and unSubscribe cancels a pending request.
 */
package com.melteren.watermeter.modules.sbgl.presenter;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.contract.SBEditContract;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import okhttp3.FormBody;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SBEditPresenter extends BaseProxyPresenter implements SBEditContract.Presenter {

    private SBEditContract.View mView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    public SBEditPresenter() {
    }

    @Override
    public void subscribe() {
        mView = (SBEditContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void editMeter(String id,String name) {
        // Form fields are id, the client tag of "android" plus the app version name, and the new
        // name; no pic field is sent.
        FormBody requestBody = new FormBody.Builder()
                .add("id", id)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("name",name)
                .build();
        Subscription s = SBGLDataRepository.getInstance().updateMyMeterService(requestBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("请求失败，请稍后重试");
                    }

                    @Override
                    public void onNext(CuscResultVo<String> vData)   {
                        // A network error toasts a generic retry message, and a successful
                        // response toasts the server's message and finishes the view. An
                        // unsuccessful response changes nothing on screen.
                        if(vData.getSuccess()){
                            T.showToastSafe(vData.getMsg());
                            mView.finishView();
                        }

                    }
                });

        subscriptions.add(s);
    }
}
