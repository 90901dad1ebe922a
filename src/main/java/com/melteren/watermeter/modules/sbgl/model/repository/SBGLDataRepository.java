/*
 * Single shared implementation of SBGLDataSource that turns each call into a Retrofit request on
 * SBGLService and returns the Observable without subscribing. Map-based lookups go through
 * ApiClient.initService_OB, which also receives the same map. The form-based add, delete and
 * update calls go through ApiClient.initServiceForm with the FormBody. Every returned stream has
 * HttpResponseFunc attached through onErrorResumeNext, so presenters receive whatever that
 * function turns a failure into.
 */
package com.melteren.watermeter.modules.sbgl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVOList;
import com.melteren.watermeter.modules.sbgl.model.http.SBGLService;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public class SBGLDataRepository implements SBGLDataSource {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance from any
     * thread.
     */
    private static volatile SBGLDataRepository INSTANCE = null;

    private SBGLDataRepository() {

    }

    public static SBGLDataRepository getInstance() {
        // The unlocked check skips synchronisation once the instance exists; the second check
        // inside the lock stops two racing threads from each creating one.
        if (INSTANCE == null) {
            synchronized (SBGLDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SBGLDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<SBGLVOList>> getSBListService(Map<String, Object> requestBody) {
        // The request map goes both to the service factory and to getMyMeters, which sends it as
        // query parameters.
        return ApiClient.initService_OB("https://host.example/api/", SBGLService.class, requestBody)
                .getMyMeters(requestBody)
                .onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<ADDSBVOList>> getMeterService(Map<String, Object> requestBody) {
        return ApiClient.initService_OB("https://host.example/api/", SBGLService.class, requestBody)
                .getMeter(requestBody)
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<CuscResultVo<String>> addMyMeterService(FormBody requestBody) {
        return ApiClient.initServiceForm("https://host.example/api/", SBGLService.class, requestBody)
                .addMyMeter()
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<CuscResultVo<String>> delMyMeterService(FormBody requestBody) {
        return ApiClient.initServiceForm("https://host.example/api/", SBGLService.class, requestBody)
                .delMyMeter()
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<CuscResultVo<String>> updateMyMeterService(FormBody requestBody) {
        return ApiClient.initServiceForm("https://host.example/api/", SBGLService.class, requestBody)
                .updateMyMeter()
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<CuscResultVo<String>> getPricerService(Map<String, Object> requestBody) {
        return ApiClient.initService_OB("https://host.example/api/", SBGLService.class, requestBody)
                .getPrice(requestBody)
                .onErrorResumeNext(new HttpResponseFunc());
    }
}
