/*
 * Declares the Retrofit endpoints the settings module calls. Each is a POST whose body is a
 * prebuilt okhttp RequestBody and whose reply arrives as an RxJava Observable of CuscResult. Paths
 * are relative and resolve against the base URL of the Retrofit instance that creates this
 * service. With Retrofit's RxJava adapter, no request is sent until the returned Observable is
 * subscribed to.
 */
package com.melteren.watermeter.modules.sz.http;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sz.bean.CheckUpdateAppVO;
import com.melteren.watermeter.modules.sz.bean.SettingStatusBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * All methods share one shape, so a new endpoint needs only its path, a RequestBody parameter and
 * the CuscResult payload type; getProductList and getSettingStatus both use SettingStatusBean as
 * the list element.
 */
public interface UrlService {

    /**
     * 使用 @Body 参数
     */
    // 新的修改手机（原）的网络请求
    @POST("users/do-change-phone")
    Observable<CuscResult<String>> changeOriginalPhone(@Body RequestBody body);

    // 获取修改原手机的发送验证码
    @POST("users/sendmsg-change-phone")
    Observable<CuscResult<String>> getChangeVcode(@Body RequestBody body);

    // 获取绑定iD的发送网络请求
    @POST("app-users/cid-set")
    Observable<CuscResult<String>> bindingClientId(@Body RequestBody body);

    // 退出登录
    @POST("users/user-logout")
    Observable<CuscResult<String>> logout(@Body RequestBody body);

    // 修改密码
    @POST("users/user-pwd-update")
    Observable<CuscResult<String>> updatePwd(@Body RequestBody body);

    // 查询版本号
    @POST("version/select-verscode")
    Observable<CuscResult<CheckUpdateAppVO>> updateApp(@Body RequestBody body);

    // 查询预约产品列表
     @POST("product/select-prodby-projid-brand")
    Observable<CuscResult<List<SettingStatusBean>>> getProductList(@Body RequestBody body);

    // 查询推送的设置状态列表
    @POST("msg/select-set-status")
    Observable<CuscResult<List<SettingStatusBean>>> getSettingStatus(@Body RequestBody body);

    // 修改推送消息状态
    @POST("msg/update-messageinfo")
    Observable<CuscResult<String>> getMessageStatus(@Body RequestBody body);

    // 获取推送的设置状态
    @POST("msg/setting")
    Observable<CuscResult<String>> getMessageOpenStatus(@Body RequestBody body);

    //app 插入联系人
    @POST("appointments/insert-contact-by-all")
    Observable<CuscResult<String>> addContacts(@Body RequestBody body);

    //app 根据用户id修改默认联系人
    @POST("appointments/update-contact-by-userid")
    Observable<CuscResult<String>> setDefaultContacts(@Body RequestBody body);

    //app 根据联系人id删除联系人
    @POST("appointments/delete-contact-by-id")
    Observable<CuscResult<String>> deleteContacts(@Body RequestBody body);

    //app 插入预约
    @POST("app-appointments/insert/insert-bespeak")
    Observable<CuscResult<String>> commitProductOrder(@Body RequestBody body);

}
