/*
 * Retrofit declaration of the splash lookup: a POST whose raw body is sent as given and whose
 * reply is parsed into a result wrapping one splash record.
 */
package com.melteren.watermeter.modules.sp.model.http;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sp.model.entity.NtspAppSplash;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 水表启动页
 */

public interface SPService {
    @POST("splash/select-by-city-time")
    Observable<CuscResult<NtspAppSplash>> splash(@Body RequestBody body);

}
