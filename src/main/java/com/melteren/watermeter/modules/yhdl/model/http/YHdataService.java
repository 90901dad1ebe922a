/*
 * Retrofit interface for profile requests. Neither call declares parameters, so the form data
 * comes from how the caller builds the service.
 */
package com.melteren.watermeter.modules.yhdl.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;

import retrofit2.http.POST;

import rx.Observable;

/**
 * 网络连接服务
 */
public interface YHdataService {

    /**
     * 上传文件
     */
    @POST("comm/upload")
    Observable<CuscResultVo<String >> uploadFile();

    @POST("users/update")
    Observable<CuscResultVo<LoginResultVBack>> userUpdate();//修改用户资料
}
