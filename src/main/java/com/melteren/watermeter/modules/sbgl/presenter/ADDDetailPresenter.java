/*
 * Presenter for the screen that confirms adding a meter, optionally with a photo. uploadPic posts
 * the image as a signed multipart request directly through OkHttp and hands the returned url and
 * path to the view. addMyMeter submits the meter through SBGLDataRepository, adding a pic field
 * only when a path is given, and closes the view on success. subscribe must run first to fetch
 * mView, and unSubscribe cancels only repository requests, not an upload already enqueued.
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
import com.melteren.watermeter.modules.sbgl.contract.ADDDetailContract;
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

public class ADDDetailPresenter extends BaseProxyPresenter implements ADDDetailContract.Presenter {

    private ADDDetailContract.View mView;

    private CompositeSubscription subscriptions = new CompositeSubscription();
    public ADDDetailPresenter() {
    }

    @Override
    public void subscribe() {
        // Caches the attached view; mView stays null until this runs, and every callback below
        // dereferences it.
        mView = (ADDDetailContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void addMyMeter(String id,String code,String path){
        FormBody requestBody;
        // A null path leaves the pic field out entirely instead of sending it empty; client is
        // "android" plus the app version name, e.g. android1.2.0.
        if(path == null) {
            requestBody = new FormBody.Builder()
                    .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                    .add("id", id)
                    .add("name", code)
                    .build();
        }else {
            requestBody = new FormBody.Builder()
                    .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                    .add("id", id)
                    .add("name", code)
                    .add("pic",path)
                    .build();
        }

        // Runs on the io scheduler, delivers on the main thread, and is kept so unSubscribe can
        // cancel it.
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
                        // Both outcomes toast the server's message; only a successful add also
                        // closes the screen.
                        if(backdata.getSuccess()){
                            T.showToastSafe(backdata.getMsg());
                            mView.finishView();
                        }else {
                            T.showToastSafe(backdata.getMsg());
                        }

                    }
                });

        subscriptions.add(s);
    }
    @Override
    public void uploadPic(String path, File file) {
        RequestBody resultBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file",file.getName(), resultBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .addFormDataPart("client", "android"+ ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();
        // Only the two text fields are signed, sorted by key (client before imagetype) before
        // ToolKit.getSignContent builds the text; the file is not signed.
        SortedMap<String,Object> headParams = new TreeMap<String, Object>();
        headParams.put("imagetype", "multipart/form-data");
        headParams.put("client","android"+ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        String signContent = ToolKit.getSignContent(headParams);
        String sign = "";
        // If signing throws, the stack trace is printed, sign stays an empty string, and the
        // request is still sent with that header.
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
        // enqueue returns at once and the callback runs on an OkHttp worker thread; onFailure does
        // nothing, so a failed upload shows no message.
        okHttpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String uploadMsgMap=response.body().string();
                // Parsing against the raw CuscResultVo class makes Gson build the JSON body object
                // as a LinkedTreeMap, which is why it is read by key.
                CuscResultVo<LinkedTreeMap> back = new Gson().fromJson(uploadMsgMap, CuscResultVo.class);
                Log.i("result",uploadMsgMap);
                LinkedTreeMap map = back.getBody();
                // The view is updated only when the body has both url and path; if either is
                // missing nothing is shown.
                if (map != null && map.get("url") != null && map.get("path") != null) {
                    mView.showImageView((String) map.get("url"), (String) map.get("path"));
                }

            }
        });
    }

}
