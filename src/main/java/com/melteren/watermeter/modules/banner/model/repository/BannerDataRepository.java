/*
 * Fetches one meter's record from the server for the home screen as an RxJava Observable, through
 * one shared instance. getInstance creates that instance on first use, inside a class lock.
 * getMeterService builds the SBGLService through ApiClient for each call and hands request errors
 * to HttpResponseFunc, whose Observable replaces the failed stream.
 */
package com.melteren.watermeter.modules.banner.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.http.SBGLService;

import java.util.Map;
import java.util.SortedMap;

import rx.Observable;

/**
 * Meter data of the home screen. Lazily created singleton.
 */
public class BannerDataRepository {

    private static final String BASE_URL = "https://host.example/api/";

    /**
     * volatile lets other threads see the fully built instance once the double-checked lock in
     * getInstance has set it.
     */
    private static volatile BannerDataRepository INSTANCE;

    private BannerDataRepository() {
    }

    public static BannerDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (BannerDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new BannerDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * One meter with its owner, by "metercode"; the map is sent as the query.
     */
    @SuppressWarnings("unchecked")
    public Observable<CuscResultVo<ADDSBVOList>> getMeterService(SortedMap map) {
        // The cast is unchecked and inspects no entries, so callers must put only String keys in
        // the raw map.
        Map<String, Object> params = (Map<String, Object>) map;
        return ApiClient.initService_OB(BASE_URL, SBGLService.class, params)
                .getMeter(params)
                .onErrorResumeNext(new HttpResponseFunc<CuscResultVo<ADDSBVOList>>());
    }
}
