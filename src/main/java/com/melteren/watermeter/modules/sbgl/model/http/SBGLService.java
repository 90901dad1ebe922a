/*
 * Declares the Retrofit endpoints for the meter module. Each one returns an RxJava Observable
 * wrapped in the shared CuscResultVo envelope, and the GET calls take their query parameters as a
 * map.
 */
package com.melteren.watermeter.modules.sbgl.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVOList;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SBGLService {

    @GET("meter/getMyMeters")
    Observable<CuscResultVo<SBGLVOList>> getMyMeters(@QueryMap Map<String, Object> body);
    @GET("meter/getMeter")
    Observable<CuscResultVo<ADDSBVOList>> getMeter(@QueryMap Map<String, Object> body);
    /**
     * The three POST calls take no parameters; the repository supplies their form body to
     * ApiClient.initServiceForm when it builds the service.
     */
    @POST("meter/addMyMeter")
    Observable<CuscResultVo<String>> addMyMeter();
    @POST("meter/delMyMeter")
    Observable<CuscResultVo<String>> delMyMeter();
    @POST("meter/updateMyMeter")
    Observable<CuscResultVo<String>> updateMyMeter();
    @GET("price/getPrice")
    Observable<CuscResultVo<String>> getPrice(@QueryMap Map<String, Object> body);

}
