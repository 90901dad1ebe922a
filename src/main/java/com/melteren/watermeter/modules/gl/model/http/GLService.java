/*
 * Declares the Retrofit endpoints for areas, users, dictionaries, meter types, prices, meter
 * commands and user changes, each returning an RxJava Observable whose request runs when it is
 * subscribed to. Every GET sends its parameters as a query map, so each key and value becomes a
 * URL query pair, and most replies come wrapped in CuscResultVo with a typed payload. The paths
 * are relative, so the base URL comes from the Retrofit instance that creates this service.
 */
package com.melteren.watermeter.modules.gl.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.entity.DictBack;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentityBack;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentityBack;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeBack;
import com.melteren.watermeter.modules.gl.model.entity.SBHBBack;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface GLService {

    //获取区域列表
    @GET("userinfo/getAreas")
    Observable<CuscResultVo<GLQYentityBack>> getAreas(@QueryMap Map<String, Object> params);

    //获取用户列表
    @GET("userinfo/list")
    Observable<CuscResultVo<GLYHentityBack>> getList(@QueryMap Map<String, Object> params);

    //获取用户类型、功能
    @GET("comm/getDict")
    Observable<CuscResultVo<DictBack>> getDict(@QueryMap Map<String, Object> params);

    //获取表型
    @GET("userinfo/getMeterType")
    Observable<CuscResultVo<MeterTypeBack>> getMeterType(@QueryMap Map<String, Object> params);

    //获取价格
    @GET("price/getPrices")
    Observable<CuscResultVo<String>> getPrices(@QueryMap Map<String, Object> params);

    //获取表指令
    @GET("meter/getCmd")
    Observable<CuscResultVo<CmdBack>> getCmd(@QueryMap Map<String, Object> params);

    //添加用户
    @GET("userinfo/add")
    Observable<CuscResultVo<String>> add(@QueryMap Map<String, Object> params);

    //修改用户信息
    @GET("userinfo/update")
    Observable<CuscResultVo<String>> update(@QueryMap Map<String, Object> params);

    //更换水表
    @POST("userinfo/changeMeter")
    Observable<CuscResultVo<SBHBBack>> changeMeter();

    /**
     * Unlike the other endpoints, this one emits the response body as a plain String with no
     * CuscResultVo wrapper, so the caller gets the text without any parsing.
     */
    @GET("userinfo/changeMeterList")
    Observable<String> changeMeterList(@QueryMap Map<String, Object> params);
}
