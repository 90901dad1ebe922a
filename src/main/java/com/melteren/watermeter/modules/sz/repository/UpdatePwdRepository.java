/*
 * Singleton repository for the updatePwd call. StringService serializes the sorted map to JSON,
 * wraps it in an application/json request body and returns the Observable from
 * UrlService.updatePwd, with errors passed to HttpResponseFunc for the replacement stream.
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

public class UpdatePwdRepository implements StringDataSource {
    private volatile static UpdatePwdRepository INSTANCE = null;

    private UpdatePwdRepository() {

    }


    /**
     * Creates the instance on first use only; later calls return it without taking the class lock.
     */
    public static UpdatePwdRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdatePwdRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdatePwdRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<String>> StringService(SortedMap<String, String> map) {
        // Serializing and reparsing yields a JSON object of the map's string pairs; an empty map
        // gives {}.
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody userRequestBody = RequestBody.create(JSON, jsonObject);
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .updatePwd(userRequestBody)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
