/*
 * Declares Retrofit endpoints for login, logout and password change, each returning an RxJava 2
 * Flowable of the parsed reply.
 */
package com.melteren.watermeter.data.net;

import com.melteren.watermeter.modules.sz.bean.LoginModel;
import com.melteren.watermeter.modules.sz.bean.LogoutModel;

import io.reactivex.Flowable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Retrofit service for login, logout and password update requests.
 */
public interface EventsService {

    /**
     * Sends four form fields and asks the server for a JSON reply.
     */
    @Headers("Accept: application/json;charset=UTF-8")
    @FormUrlEncoded
    @POST("login")
    Flowable<LoginModel> login(@Field("client") String client, @Field("mobile") String mobile,
                               @Field("password")String password, @Field("sign") String sign);

    /**
     * Not form-encoded: the caller supplies all headers and the raw body.
     */
    @POST("users/user-logout")
    Flowable<LogoutModel> logout(@HeaderMap Map<String, String> headers, @Body RequestBody body);

    /**
     * Each map entry becomes one form field; Retrofit rejects null keys or values in the map.
     */
    @FormUrlEncoded
    @POST("users/user-pwd-update")
    Flowable<LogoutModel> updatePwd(@FieldMap Map<String, String> params);



}
