/*
 * Retrofit definitions for two POST calls relative to the client's base URL, each returned as an
 * RxJava 1 Observable; only the SMS-code request carries a body, and the reset submission sends
 * none.
 */
package com.melteren.watermeter.modules.mmgl.model.http;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface ForgetPwService {
    //忘记密码提交
    @POST("login")
    Observable<CuscResultVo<String>> commit();

    //找回密码发送验证码
    @POST("users/find-password-sendsms")
    Observable<CuscResult<String>> getMessageCode(@Body RequestBody body);

}
