/*
 * Implements SBCZDataSource as a process-wide singleton that turns each call into a request
 * through SBCZService. Each method builds a fresh service with ApiClient against the same base
 * address, passing the query map to initService_OB or the FormBody to initServiceForm, then calls
 * the matching endpoint. Every returned Observable ends in onErrorResumeNext with a new
 * HttpResponseFunc, so a failed request is replaced by whatever stream that function returns
 * instead of erroring directly.
 */
package com.melteren.watermeter.modules.yhcz.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;
import com.melteren.watermeter.modules.yhcz.model.http.SBCZService;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public class SBCZDataRepository implements SBCZDataSource {


    /**
     * volatile makes a thread that skips the lock see a fully built instance, which the
     * double-checked locking below relies on.
     */
    private volatile static SBCZDataRepository INSTANCE = null;

    private SBCZDataRepository() {

    }

    /**
     * Checks once without the lock for speed, then again inside it so two threads racing past the
     * first check still create only one instance.
     */
    public static SBCZDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (SBCZDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SBCZDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<SBCZVO>> buyRechargeCode(Map<String, Object> map) {
        // The same map is passed to initService_OB and as the @QueryMap, whose entries Retrofit
        // adds to the query string.
        return ApiClient.initService_OB("http://service.example/api/", SBCZService.class, map).buyRechargeCode(map)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> upMeterData(FormBody map) {
        return ApiClient.initServiceForm("http://service.example/api/", SBCZService.class, map).upMeterData().onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> upRechargeStatus(FormBody map) {
        return ApiClient.initServiceForm("http://service.example/api/", SBCZService.class, map).upRechargeStatus().onErrorResumeNext(new HttpResponseFunc<>());
    }


    @Override
    public Observable<CuscResultVo<String>> getRechargeCode(Map<String, Object> map) {
        return ApiClient.initService_OB("http://service.example/api/", SBCZService.class, map).getRechargeCode(map)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> getArrearsSum(Map<String, Object> map) {
        return ApiClient.initService_OB("http://service.example/api/", SBCZService.class, map).getArrearsSum(map)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> sendRechargeCode(FormBody map) {
        return ApiClient.initServiceForm("http://service.example/api/", SBCZService.class, map).sendRechargeCode()
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> payArrears(FormBody map) {
        return ApiClient.initServiceForm("http://service.example/api/", SBCZService.class, map).payArrears()
                .onErrorResumeNext(new HttpResponseFunc<>());
    }



}
