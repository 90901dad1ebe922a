/*
 * Presenter for the add-meter search screen. getMeter validates the meter number typed into the
 * view and looks it up through SBGLDataRepository. On success it opens ADDDetailActivity with the
 * first returned record and closes itself. addMyMeter instead adds an already known meter directly
 * by its id and meter code. subscribe must run first to fetch the view, and unSubscribe cancels
 * any request still in flight.
 */
package com.melteren.watermeter.modules.sbgl.presenter;

import android.content.Intent;
import android.os.Bundle;

import cn.droidlover.xdroidmvp.kit.Kits;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.acticity.ADDDetailActivity;
import com.melteren.watermeter.modules.sbgl.contract.ADDSBContract;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVO;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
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

public class ADDSBPresenter extends BaseProxyPresenter implements ADDSBContract.Presenter {
    private ADDSBContract.View mView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    public ADDSBPresenter() {
    }



    @Override
    public void subscribe() {
        mView = (ADDSBContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void getMeter(){
        // Two checks guard the lookup: an empty entry or one shorter than six characters stops
        // with a toast, so "12345" is rejected while "123456" is sent.
        if(Kits.Empty.check(mView.getSBnumber())){
            T.showToastSafe("请输入表号");
            return;
        }
        if(mView.getSBnumber().length()<6){
            T.showToastSafe("表号至少输入6位");
            return;
        }



        // Query parameters are the meter code and the client tag, "android" plus the app version
        // name.
        SortedMap<String, Object> reqMap = new TreeMap<String, Object>();
        reqMap.put("metercode", mView.getSBnumber());
        reqMap.put("client","android"+ ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        // The lookup runs on the io scheduler with results delivered on the main thread; the
        // subscription joins the composite so unSubscribe can cancel it.
        Subscription s = SBGLDataRepository.getInstance().getMeterService(reqMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<ADDSBVOList>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe("请求失败，请稍后重试");
                    }

                    @Override
                    public void onNext(CuscResultVo<ADDSBVOList> message)   {
                        if(message.getSuccess()){
                            // On success the first entry of the body's user info list is stored as
                            // a Serializable under key vo in a Bundle, which is attached as the
                            // intent extra bundle. This screen then finishes.
                            Intent detailIntent=new Intent(mView.getContext(),ADDDetailActivity.class);
                            Bundle bundle =new Bundle();
                            bundle.putSerializable("vo", message.getBody().getUserInfos().get(0));
                            detailIntent.putExtra("bundle",bundle);
                            mView.getContext().startActivity(detailIntent);
                            mView.finishView();
                        }else {
                            // A failed lookup only toasts the server's message and keeps the
                            // screen open.
                            T.showToastSafe(message.getMsg());
                        }

                    }
                });

        subscriptions.add(s);
    }
    @Override
    public void addMyMeter(SBGLVO vo){

        // The form sends the meter's id, its meter code as the name field, and the client tag; no
        // picture field is included.
        FormBody requestBody = new FormBody.Builder()
                .add("id", vo.getMeter().getId())
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .add("name", vo.getMeter().getMetercode())

                .build();
        Subscription s = SBGLDataRepository.getInstance().addMyMeterService(requestBody)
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
                    public void onNext(CuscResultVo<String> backdata)   {
                        // Only a successful response shows the message and closes the screen; an
                        // unsuccessful one leaves the screen open with no message.
                        if(backdata.getSuccess()){
                            T.showToastSafe(backdata.getMsg());
                            mView.finishView();
                        }

                    }
                });

        subscriptions.add(s);
    }

}
