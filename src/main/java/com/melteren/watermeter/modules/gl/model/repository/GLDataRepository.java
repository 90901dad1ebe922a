/*
 * A lazily created singleton that turns parameter maps into RxJava observables for the GL service
 * endpoints. Each method builds a fresh service through ApiClient against the same base URL,
 * usually passing the sorted parameter map both to the builder and to the endpoint call. Each
 * method then routes errors to HttpResponseFunc, which supplies the observable that continues
 * after a failure. One method sends a form body instead of a map. The class keeps no state beyond
 * the singleton instance, so callers subscribe and choose their own schedulers.
 */
package com.melteren.watermeter.modules.gl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.entity.DictBack;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentityBack;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentityBack;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeBack;
import com.melteren.watermeter.modules.gl.model.entity.SBHBBack;
import com.melteren.watermeter.modules.gl.model.http.GLService;

import java.util.SortedMap;

import okhttp3.FormBody;

import rx.Observable;

public class GLDataRepository implements GLDataSource {

    /**
     * Marked volatile so that a thread seeing a non-null value also sees a fully constructed
     * instance under double-checked locking.
     */
    private static volatile GLDataRepository INSTANCE = null;

    /**
     * The constructor is private, so getInstance is the only way to obtain the repository.
     */
    private GLDataRepository() {
    }

    public static GLDataRepository getInstance() {
        // The first check skips the lock once the instance exists. The second check inside the
        // lock stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (GLDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new GLDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<GLQYentityBack>> GLQYService(SortedMap<String, Object> messagemap) {
        // The same map is handed to initService_OB and to the endpoint method, so the service
        // builder and the request see identical, key-ordered parameters.
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getAreas(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<GLYHentityBack>> GLYHService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getList(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<String>> YHADDService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).add(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<String>> YHUpdateService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).update(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<DictBack>> getDictService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getDict(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<MeterTypeBack>> getMeterTypeService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getMeterType(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<String>> getPricesService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getPrices(messagemap).onErrorResumeNext(new HttpResponseFunc());

    }

    @Override
    public Observable<CuscResultVo<SBHBBack>> changeMeterService(FormBody body) {

        // Unlike the other calls, the form body goes only to initServiceForm and changeMeter takes
        // no arguments, so the request content comes from how the service is built.
        return ApiClient.initServiceForm("https://service.utility.example/api/",GLService.class,body).changeMeter().onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<CmdBack>> getCmdService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).getCmd(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }



    @Override
    public Observable<String> changeMeterList(SortedMap<String, Object> messagemap) {
        // The observable emits a raw String rather than a CuscResultVo, so there is no getBody
        // envelope to unwrap.
        return ApiClient.initService_OB("https://service.utility.example/api/", GLService.class,messagemap).changeMeterList(messagemap).onErrorResumeNext(new HttpResponseFunc());
    }

}
