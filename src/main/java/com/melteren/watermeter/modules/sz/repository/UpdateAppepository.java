/*
 * Asks the server for the newest app version, posting the map as JSON, and returns the
 * CheckUpdateAppVO reply as an Observable; getInstance is the only way to reach it.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sz.bean.CheckUpdateAppVO;
import com.melteren.watermeter.modules.sz.http.UrlService;

import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Asks for the newest app version, with the map as the JSON body. There is one shared instance.
 */
public class UpdateAppepository implements VoSource<CheckUpdateAppVO> {
    /**
     * volatile pairs with the double check in getInstance, so a half-built instance is never seen.
     */
    private volatile static UpdateAppepository INSTANCE = null;

    private UpdateAppepository() {

    }

    public static UpdateAppepository getInstance() {
        if (INSTANCE == null) {
            synchronized (UpdateAppepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UpdateAppepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<CheckUpdateAppVO>> TService(SortedMap<String, String> map) {
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        // The map serves twice, as the JSON body and as an argument to ApiClient.initService; a
        // failed request is passed to HttpResponseFunc, which chooses the stream that replaces it.
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .updateApp(body)
                .onErrorResumeNext(new HttpResponseFunc<CuscResult<CheckUpdateAppVO>>());
    }
}
