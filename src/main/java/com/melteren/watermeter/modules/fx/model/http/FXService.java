/*
 * Retrofit interface for the two billing queries. Each one issues a GET relative to the base URL,
 * turns every map entry into a query parameter, and emits the wrapped response as an RxJava
 * Observable.
 */
package com.melteren.watermeter.modules.fx.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.fx.model.entity.JFEntityBack;
import com.melteren.watermeter.modules.fx.model.entity.TJEntityBack;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface FXService {

    @GET("pay/getMeterReads")
    Observable<CuscResultVo<TJEntityBack>> getMeterReads(@QueryMap Map<String, Object> messagemap);

    @GET("pay/getCharges")
    Observable<CuscResultVo<JFEntityBack>> getCharges(@QueryMap Map<String, Object> messagemap);
}
