/*
 * Handles edits to the logged-in user's profile: uploadPic sends an image file as a signed
 * multipart request, then passes the stored path to updateUser and shows the returned url.
 * updateUser posts one named field and, when the server accepts it, copies the new value into the
 * shared MainApplicaton.loginResultVBack user so other screens see it. Both methods need subscribe
 * to have set mView and a successful login to have filled loginResultVBack, whose token goes into
 * the upload header. Only the Rx update request is tracked for unSubscribe; the upload uses a
 * plain OkHttp call.
 */
package com.melteren.watermeter.modules.yhdl.presenter;

import android.util.Log;
import com.melteren.watermeter.data.net.UrlConfig;

import com.baronzhang.android.library.util.RxSchedulerUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.melteren.watermeter.MainApplicaton;
import com.melteren.watermeter.base.BaseProxyPresenter;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.contract.YHContract;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.repository.YHDataRepository;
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

public class YHDetailPresenter extends BaseProxyPresenter implements YHContract.Presenter {
    private YHContract.View mView;
    /**
     * Collects update requests so unSubscribe can cancel them; uploads are not added here.
     */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public void subscribe() {
        this.mView = (YHContract.View) getView();
    }

    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    @Override
    public void uploadPic(File file) {
        // The part is always labelled image/jpg, whatever the file's real format.
        RequestBody reqBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), reqBody)
                .addFormDataPart("imagetype", "multipart/form-data")
                .addFormDataPart("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();

        //签名
        SortedMap param=new TreeMap();
        // Only the two text fields are signed, not the file; the TreeMap keeps keys sorted so the
        // signed content has a fixed order.
        param.put("imagetype","multipart/form-data");
        param.put("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()));
        String signcontent= ToolKit.getSignContent(param);
        String sign="";
        try {
            sign= ToolKit.rsaSign(signcontent,
                    ToolKit.privateKey,"utf-8");

        }catch (Exception e){
            e.printStackTrace();
        }

        Request request = new Request.Builder()
                .url(UrlConfig.host("http://backend.example/api/comm/upload"))
                .addHeader("Content-Type", "application/json;charset=UTF-8")
                .addHeader("sign", sign)
                .addHeader("token", MainApplicaton.loginResultVBack.getUser().getToken())
                .post(requestBody)
                .build();
        OkHttpClient client = new OkHttpClient.Builder()
                .build();
        // enqueue runs these callbacks on an OkHttp worker thread, which is why toasts go through
        // showToastSafe.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                T.showToastSafe(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx reply or missing body shows the HTTP status message and closes the
                // response.
                if (!response.isSuccessful() || response.body() == null) {
                    T.showToastSafe(response.message());
                    response.close();
                    return;
                }
                // Reading the body as a string consumes it and closes the response.
                String string = response.body().string();
                // Parsed with the raw class, so Gson turns a JSON object body into a LinkedTreeMap
                // and the check below relies on that.
                CuscResultVo<LinkedTreeMap> uploadResult = new Gson().fromJson(string, CuscResultVo.class);
                Log.i("result", string);
                // A reply whose body is null, text or an array is reported through its msg, or the
                // raw text if nothing parsed.
                if (uploadResult == null || !(uploadResult.getBody() instanceof LinkedTreeMap)) {
                    T.showToastSafe(uploadResult == null ? string : uploadResult.getMsg());
                    return;
                }
                LinkedTreeMap linMap = uploadResult.getBody();
                // The server-side path is saved to the profile, while the url is what the view
                // displays; this still runs on the worker thread.
                updateUser("pic", (String) linMap.get("path"));
                mView.showImageView((String) linMap.get("url"));
            }
        });

    }


    @Override
    public void updateUser(final String name, final Object value) {
        // The value is sent as text; a null value is sent as the string "null".
        FormBody formBody = new FormBody.Builder()
                .add(name, "" + value)
                .add("client", "android" + ToolKit.getLocalVersionName(MainApplicaton.getContext()))
                .build();
        Subscription subscribe = YHDataRepository.getInstance().userUpdateService(formBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(RxSchedulerUtils.<CuscResultVo<LoginResultVBack>>normalSchedulersTransformer())
                .subscribe(new Observer<CuscResultVo<LoginResultVBack>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        T.showToastSafe(e.getMessage());
                    }

                    @Override
                    public void onNext(CuscResultVo<LoginResultVBack> message) {
                        // Only the seven listed field names are mirrored into the global user; any
                        // other name is sent but not copied. A false success shows no message.
                        if (message.getSuccess()) {
                            if (name.equals("userName")) {
                                MainApplicaton.loginResultVBack.getUser().setUserName("" + String.valueOf(value));
                            }
                            if (name.equals("pic")) {
                                MainApplicaton.loginResultVBack.getUser().setPic("" + String.valueOf(value));
                            }
                            if (name.equals("name")) {
                                MainApplicaton.loginResultVBack.getUser().setName("" + String.valueOf(value));
                            }
                            if (name.equals("gender")) {
                                MainApplicaton.loginResultVBack.getUser().setGender("" + String.valueOf(value));
                            }
                            if (name.equals("signText")) {
                                MainApplicaton.loginResultVBack.getUser().setSignText("" + String.valueOf(value));
                            }
                            if (name.equals("email")) {
                                MainApplicaton.loginResultVBack.getUser().setEmail("" + String.valueOf(value));
                            }
                            if (name.equals("phone")) {
                                MainApplicaton.loginResultVBack.getUser().setPhone("" + String.valueOf(value));
                            }
                            // The screen closes after any accepted update, including the avatar
                            // update started by uploadPic.
                            mView.finishView();
                            T.showToastSafe(message.getMsg());
                        }
                    }
                });

        subscriptions.add(subscribe);
    }
}
