/*
 * Retrofit interface for the login endpoints, with each call returned as an RxJava Observable.
 * Paths are relative to the base URL the caller supplies. login and wxLogin declare no parameters,
 * so any form data has to be attached by the client that builds the service. loginWebsite sends an
 * explicit body, and the GET calls place the map entries in the query string.
 */
package com.melteren.watermeter.modules.yhdl.model.http;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;
import com.melteren.watermeter.modules.yhdl.model.entity.VersionVo;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

/**
 * 网络连接服务
 */
public interface LoginService {

    /**
     * 用户登录
     */
    @POST("users/login")
    Observable<CuscResultVo<LoginResultVBack>> login();//用于登录请求

    /**
     * 官网用户登录
     */
    @POST("login/officia-user-login")
    Observable<CuscResult<LoginResultVO>> loginWebsite(@Body RequestBody body);//用于官网登录请求

    /**
     * 获取app版本信息
     */
    @GET("comm/checkVersion")
    Observable<CuscResultVo<VersionVo>> getVersion(@QueryMap Map<String, Object> map);

    /**
     * 获取通知公告
     */
    @GET("comm/getNotifys")
    Observable<String> getNotifys(@QueryMap Map<String, Object> map);

    /**
     * 加载服务器配置信息
     */
    @GET("getVersion")
    Observable<String> loadConfig(@QueryMap Map<String, Object> map);

    /**
     * Returns the raw response text rather than a parsed result wrapper.
     */
    @GET("oauth/wxLogin")
    Observable<String> wxLogin();

}
