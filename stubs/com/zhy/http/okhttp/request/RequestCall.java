// Stand-in for okhttputils 2.x by zhy (not served by any registry): only the members this app calls, handing on to OkHttp 3.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 * A built request; execute sends it asynchronously and reports to the callback on the main thread.
 */
public class RequestCall {

    private final okhttp3.Request request;
    private final int id;
    private final Exception buildError;

    public RequestCall(okhttp3.Request request, int id, Exception buildError) {
        this.request = request;
        this.id = id;
        this.buildError = buildError;
    }

    public void execute(final Callback callback) {
        final OkHttpUtils utils = OkHttpUtils.getInstance();
        // A url that did not parse is reported here through onError on the main thread with a null
        // call, while okhttputils throws when such a request is built. This stub also calls no
        // onBefore or onAfter hooks around the request, as okhttputils does.
        if (request == null) {
            utils.deliver(new Runnable() {
                @Override
                public void run() {
                    callback.onError(null, buildError, id);
                }
            });
            return;
        }
        Call call = utils.getOkHttpClient().newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendFailure(utils, callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (call.isCanceled()) {
                        sendFailure(utils, callback, call, new IOException("Canceled!"));
                        return;
                    }
                    if (!response.isSuccessful()) {
                        sendFailure(utils, callback, call, new IOException("request failed , response's code is : " + response.code()));
                        return;
                    }
                    final Object result = callback.parseNetworkResponse(response, id);
                    utils.deliver(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            callback.onResponse(result, id);
                        }
                    });
                } catch (Exception e) {
                    sendFailure(utils, callback, call, e);
                } finally {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }
        });
    }

    private void sendFailure(OkHttpUtils utils, final Callback callback, final Call call, final Exception e) {
        utils.deliver(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e, id);
            }
        });
    }
}
