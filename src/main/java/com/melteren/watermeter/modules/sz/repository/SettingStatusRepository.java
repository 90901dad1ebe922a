/*
 * Fetches the list of push-message settings with a JSON body request and returns the reply as an
 * Observable, with errors routed through HttpResponseFunc; the single instance comes from
 * getInstance.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sz.bean.SettingStatusBean;
import com.melteren.watermeter.modules.sz.http.UrlService;

import java.util.List;
import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

/**
 * Reads the user's push-message settings, with the map as the JSON body. There is one shared
 * instance.
 */
public class SettingStatusRepository implements TSource<SettingStatusBean> {

    /**
     * volatile, so a thread reading without the lock sees a fully built instance.
     */
    private volatile static SettingStatusRepository INSTANCE = null;

    private SettingStatusRepository() {

    }

    public static SettingStatusRepository getInstance() {
        // The lock is taken only on first use; the inner check stops a second thread that waited
        // on the lock from creating another instance.
        if (INSTANCE == null) {
            synchronized (SettingStatusRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SettingStatusRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResult<List<SettingStatusBean>>> getBeanList(SortedMap<String, String> map) {
        // A round trip through fastjson turns the map into JSON object text for the body; the same
        // map also goes to ApiClient.initService.
        String jsonObject = JSONObject.parseObject(JSON.toJSONString(map)).toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonObject);
        return ApiClient.initService("https://service.meter-vendor.example/api/", UrlService.class, map)
                .getSettingStatus(body)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }
}
