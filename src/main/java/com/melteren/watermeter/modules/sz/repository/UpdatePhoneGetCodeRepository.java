/*
 * Singleton repository for the getChangeVcode call. StringService posts the given map as a UTF-8
 * JSON body through the UrlService that ApiClient.initService returns, and any error is resumed
 * through HttpResponseFunc.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sz.http.UrlService;

import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class UpdatePhoneGetCodeRepository implements StringDataSource {
    private volatile static UpdatePhoneGetCodeRepository INSTANCE = null;

    private UpdatePhoneGetCodeRepository() {

    }


    /**
     * Double-checked locking. The outer test skips the lock once the instance exists, and the
     * inner test stops two threads that both saw null from each building one.
     */
    public static UpdatePhoneGetCodeRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdatePhoneGetCodeRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdatePhoneGetCodeRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<String>> StringService(SortedMap<String, String> map) {
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody userRequestBody = RequestBody.create(JSON, jsonObject);
        // The map is passed to initService as well as being encoded into the body.
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .getChangeVcode(userRequestBody)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
