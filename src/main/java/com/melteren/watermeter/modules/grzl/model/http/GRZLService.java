/*
 * Declares the Retrofit endpoints for reading the current user's profile and for saving profile
 * changes; both are POSTs that return an RxJava Observable of the wrapped user-info result.
 */
package com.melteren.watermeter.modules.grzl.model.http;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * <p>描述：个人资料retrofit接口</p>
 */
public interface GRZLService {
    @POST("users/select-userifo")
    Observable<CuscResult<NtspAppUserinfo>> getUserInfo();
    //设置信息
    @POST("users/update-photo")
    Observable<CuscResult<NtspAppUserinfo>>editUserInfo(@Body RequestBody body);
}
