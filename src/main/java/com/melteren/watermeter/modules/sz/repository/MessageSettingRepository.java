/*
 * Sends one push-message setting change as a JSON body and returns the server reply as an
 * Observable; callers reach it only through getInstance.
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

/**
 * Turns one push-message setting on or off, with the map as the JSON body. There is one shared
 * instance.
 */
public class MessageSettingRepository implements StringDataSource {

    /**
     * volatile makes the instance written inside the lock fully visible to threads that read it
     * without locking.
     */
    private volatile static MessageSettingRepository INSTANCE = null;

    private MessageSettingRepository() {

    }

    public static MessageSettingRepository getInstance() {
        // The second null check inside the lock keeps two racing threads from both creating an
        // instance.
        if (INSTANCE == null) {
            synchronized (MessageSettingRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MessageSettingRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<String>> StringService(SortedMap<String, String> map) {
        // The map is written to JSON, parsed and written again; that object text becomes the
        // request body.
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .getMessageOpenStatus(body)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
