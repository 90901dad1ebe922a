/*
 * Singleton repository for the logout call. StringService encodes a sorted map of fields as a JSON
 * request body and sends it through UrlService.logout on the service that ApiClient.initService
 * builds. Errors are routed to HttpResponseFunc.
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

public class LogoutDataRepository implements StringDataSource {
    /**
     * Marked volatile so that a thread passing the unlocked null check in getInstance never sees a
     * half-built object.
     */
    private volatile static LogoutDataRepository INSTANCE = null;

    private LogoutDataRepository() {

    }


    public static LogoutDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (LogoutDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LogoutDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<String>> StringService(SortedMap<String, String> map) {
        // The fastjson round trip turns the map into JSON object text; for example, a map of "a"
        // to "1" gives {"a":"1"}.
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody userRequestBody = RequestBody.create(JSON, jsonObject);
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .logout(userRequestBody)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
