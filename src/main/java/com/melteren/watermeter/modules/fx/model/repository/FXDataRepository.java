/*
 * Process-wide singleton that turns a sorted parameter map into a Retrofit call for meter reads or
 * charges. Each method builds an FXService through ApiClient, using the fixed base URL and the
 * same map, then calls the matching endpoint. Any error goes through HttpResponseFunc via
 * onErrorResumeNext, so callers receive its replacement stream instead of the raw failure.
 */
package com.melteren.watermeter.modules.fx.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.fx.model.entity.JFEntityBack;
import com.melteren.watermeter.modules.fx.model.entity.TJEntityBack;
import com.melteren.watermeter.modules.fx.model.http.FXService;

import java.util.SortedMap;

import rx.Observable;

public class FXDataRepository implements FXDataSource {

    /**
     * volatile makes the double-checked lazy initialization in getInstance hand other threads a
     * fully constructed object.
     */
    private static volatile FXDataRepository INSTANCE;

    private FXDataRepository() {
    }


    public static FXDataRepository getInstance() {

        if (INSTANCE == null) {
            synchronized (FXDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new FXDataRepository();
                }
            }
        }

        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<TJEntityBack>> getMeterReadsService(SortedMap<String, Object> messagemap) {

        return ApiClient.initService_OB("https://billing-host.example/api/", FXService.class, messagemap).getMeterReads(messagemap).onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<JFEntityBack>> getChargesService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB("https://billing-host.example/api/", FXService.class, messagemap).getCharges(messagemap).onErrorResumeNext(new HttpResponseFunc<>());
    }
}
