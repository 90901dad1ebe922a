/*
 * Presenter for a meter detail screen that changes the meter's photo in two steps. uploadPic posts
 * the image as a signed multipart request directly through OkHttp. It then feeds the returned
 * storage path to updateMyMeter, which saves it on the meter through SBGLDataRepository, and
 * passes the returned url to the view. subscribe must run before uploadPic because the upload
 * callback uses mView. unSubscribe cancels only the repository update, not an upload already
 * enqueued.
 */
package com.melteren.watermeter.modules.sbgl.presenter;

import android.util.Log;
import com.melteren.watermeter.data.net.UrlConfig;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.contract.SBDetailContract;
import com.melteren.watermeter.modules.sbgl.model.repository.SBGLDataRepository;
import com.melteren.watermeter.util.ToolKit;
import com.melteren.watermeter.util.utils.T;

import java.io.File;
import java.io.IOException;
import java.util.SortedMap;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SBDetailPresenter extends BaseProxyPresenter implements SBDetailContract.Presenter {

    private SBDetailContract.View mView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    public SBDetailPresenter() {

    }

    @Override
    public void subscribe() {
        mView = (SBDetailContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void uploadPic(String materId, File file) {
        // Multipart layout: the file part under its own file name with an image/jpg type, plus
        // imagetype and client text parts.
        RequestBody resultBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",file.getName(), resultBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .addFormDataPart("client", "android"+ ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();
        // Only imagetype and client are signed; the sorted map fixes their order before
        // ToolKit.getSignContent builds the signed text. A signing failure leaves sign empty
        // without stopping the request.
        SortedMap<String,Object> headParams = new TreeMap<String, Object>();
        headParams.put("imagetype", "multipart/form-data");
        headParams.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        String signContent = ToolKit.getSignContent(headParams);
        String sign = "";
        try {
            sign = ToolKit.rsaSign(signContent, ToolKit.privateKey, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Request request = new Request.Builder()
                .url(UrlConfig.host("https://host.example/api/comm/upload"))
                .addHeader("sign",sign)
                .addHeader("Content-Type","application/json;charset=UTF-8")
                .addHeader("token",MainApplicaton.loginResultVBack.getUser().getToken())
                .post(requestBody)
                .build();
        OkHttpClient okHttpClient = new OkHttpClient.Builder().build();
        // The callback runs on an OkHttp worker thread; a network failure is ignored, so neither
        // the meter nor the view changes.
        okHttpClient.newCall(request).enqueue(new Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String uploadMsgMap=response.body().string();
                // Against the raw CuscResultVo class, Gson decodes the body object as a
                // LinkedTreeMap, which is read here by key.
                CuscResultVo<LinkedTreeMap> back = new Gson().fromJson(uploadMsgMap, CuscResultVo.class);
                Log.i("result",uploadMsgMap);
                LinkedTreeMap map = back.getBody();
                // Whenever a body is present the meter is updated, using the returned path or an
                // empty string when none came back. The url is then passed to the view even if it
                // is null.
                if (map != null) {
                   if(map.get("path") != null){
                       updateMyMeter(materId,(String) map.get("path"));
                   }
                    else {
                       updateMyMeter(materId,"");
                   }
                    mView.showImageView((String) map.get("url"));
                }

            }
        });
    }

    @Override
    public void updateMyMeter(String materId,String path) {
        FormBody requestBody ;
            // The form carries the meter id, the client tag and pic; pic may be the empty string
            // passed from uploadPic.
            requestBody = new FormBody.Builder()
                    .add("id", materId)
                    .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                    .add("pic",path)
                    .build();


        // Runs on io and reports on the main thread; the subscription is held so unSubscribe can
        // cancel it.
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

                    }

                    @Override
                    public void onNext(CuscResultVo<String> backdata)   {
                        // Success shows the server's message; a failed update or a network error
                        // produces no message.
                        if(backdata.getSuccess()){
                            T.showToastSafe(backdata.getMsg());
                        }

                    }
                });

        subscriptions.add(s);
    }

}
