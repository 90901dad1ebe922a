/*
 * Retrofit endpoints for registration, both returning RxJava Observables: a GET to users/getCode
 * with query parameters taken from the map, and a POST to users/register that takes no parameters
 * of its own.
 */
package com.melteren.watermeter.modules.yhzc.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface RegistService {
    @GET("users/getCode")
    Observable<CuscResultVo<String>> getMessageCode(@QueryMap Map<String, Object> queryMap);

    @POST("users/register")
    Observable<CuscResultVo<LoginResultVO>> regist();
}
