/*
 * Singleton repository for the changeOriginalPhone call, with the same shape as the other
 * StringDataSource repositories. The map becomes a JSON body and goes out through UrlService, and
 * errors pass to HttpResponseFunc.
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

public class UpdatePhoneRepository implements StringDataSource {

    /**
     * volatile makes the instance written inside the lock visible to threads that read it without
     * the lock.
     */
    private volatile static UpdatePhoneRepository INSTANCE = null;

    private UpdatePhoneRepository() {

    }


    public static UpdatePhoneRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdatePhoneRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdatePhoneRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<String>> StringService(SortedMap<String, String> map) {
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        // The media type sets the body's Content-Type to JSON with UTF-8, and OkHttp also uses
        // that charset to encode the string.
        MediaType jsonType = MediaType.parse("application/json;charset=UTF-8");
        RequestBody userRequestBody = RequestBody.create(jsonType, jsonObject);
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .changeOriginalPhone(userRequestBody)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
