/*
 * Builds the Observables behind every profile request. Each method serializes the caller's map to
 * JSON, creates the service through ApiClient.initService with that same map, and routes errors
 * through HttpResponseFunc. One shared instance serves all the presenters, and no request is sent
 * until a caller subscribes.
 */
package com.melteren.watermeter.modules.grzl.model.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;
import com.melteren.watermeter.modules.grzl.model.http.GRZLService;

import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * <p>描述：个人资料网络请求</p>
 */
public class GRZLDataRepository implements GRZLDataSource {

    /**
     * volatile ensures that a thread seeing a non-null INSTANCE outside the lock also sees a fully
     * built object.
     */
    private static volatile GRZLDataRepository INSTANCE = null;

    private GRZLDataRepository() {

    }

    /**
     * Double-checked locking: the first check skips the lock once the instance exists, and the
     * second stops two threads that both passed the first check from each creating an instance.
     */
    public static GRZLDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (GRZLDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GRZLDataRepository();
                }
            }
        }
        return INSTANCE;
    }
    @Override
    public Observable<CuscResult<NtspAppUserinfo>> GetUserInfoService(SortedMap<String, String> paramsMap) {
        JSONObject jsonobj = JSONObject.parseObject(JSON.toJSONString(paramsMap));
        String json = jsonobj.toJSONString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        // The map is handed to ApiClient.initService; getUserInfo itself takes no body.
        return ApiClient.initService("https://backend.example/api/", GRZLService.class, paramsMap)
                .getUserInfo()
                .onErrorResumeNext(new HttpResponseFunc<CuscResult<NtspAppUserinfo>>());
    }
    @Override
    public Observable<CuscResult<NtspAppUserinfo>> EditUserInfoService( SortedMap<String, String> paramsMap) {
        JSONObject jsonobj = JSONObject.parseObject(JSON.toJSONString(paramsMap));
        String json = jsonobj.toJSONString();
        // The body is the map as JSON, for example {"sex":"1"} for a sex change, sent with an
        // application/json UTF-8 content type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        return ApiClient.initService("https://backend.example/api/", GRZLService.class, paramsMap)
                .editUserInfo(requestBody)
                .onErrorResumeNext(new HttpResponseFunc<CuscResult<NtspAppUserinfo>>());
    }

    /**
     * Posts to the same update endpoint as field edits; here the map value is a list of image
     * objects, so the JSON body holds a key mapped to an array.
     */
    @Override
    public Observable<CuscResult<NtspAppUserinfo>> UpImgService(SortedMap paramsMap) {
        JSONObject jsonobj = JSONObject.parseObject(JSON.toJSONString(paramsMap));
        String json = jsonobj.toJSONString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        return ApiClient.initService("https://backend.example/api/", GRZLService.class, paramsMap)
                .editUserInfo(requestBody)
                .onErrorResumeNext(new HttpResponseFunc<CuscResult<NtspAppUserinfo>>());
    }
}
