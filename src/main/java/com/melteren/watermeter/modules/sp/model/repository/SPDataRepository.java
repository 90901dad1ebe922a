/*
 * Lazily created singleton that turns a map of string fields into a JSON request body and calls
 * the splash endpoint through ApiClient. Failures are routed to HttpResponseFunc through
 * onErrorResumeNext, so subscribers receive whatever that function emits instead of the raw error.
 */
package com.melteren.watermeter.modules.sp.model.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sp.model.entity.NtspAppSplash;
import com.melteren.watermeter.modules.sp.model.http.SPService;

import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class SPDataRepository implements SPDataSource {
    /**
     * Volatile so that the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile SPDataRepository INSTANCE = null;
    public static SPDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (SPDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SPDataRepository();
                }
            }
        }
        return INSTANCE;
    }
    private  SPDataRepository() {
    }
    @Override
    public Observable<CuscResult<NtspAppSplash>> SplashService(SortedMap<String, String> map) {

        // Serializes the map, parses it and serializes it again, giving a flat JSON object with
        // one field per entry, e.g. a map holding cityCode becomes {"cityCode":"..."}.
        String jsonString =  JSON.toJSONString(map);
        JSONObject jsonObject = JSONObject.parseObject(jsonString);
        String json= jsonObject.toJSONString();
        MediaType JSON = MediaType.parse("application/json;charset=UTF-8");
        RequestBody body = RequestBody.create(JSON,json);
        return ApiClient
                .initService("https://service.splash-host.example/api/", SPService.class,map)
                .splash(body)
                .onErrorResumeNext(new HttpResponseFunc<>());

    }
}
