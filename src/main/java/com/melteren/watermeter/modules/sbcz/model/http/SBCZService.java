/*
 * Retrofit interface whose calls return RxJava Observables of CuscResultVo results, with paths
 * relative to the base URL that SBCZDataRepository supplies. The balance and accounts GETs take
 * their query from a map. The POST calls and getNotifys take no parameters, so any request data
 * comes from how ApiClient builds the service.
 */
package com.melteren.watermeter.modules.sbcz.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.modules.gl.model.entity.NotifyData;
import com.melteren.watermeter.modules.sbcz.model.entity.BalanceVo;
import com.melteren.watermeter.modules.sbcz.model.entity.JLList;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SBCZService {

    /**
     * 余额查询
     */
    @GET("pay/getBalance")
    Observable<CuscResultVo<BalanceVo>> getBalance(@QueryMap Map<String, Object> temp);

    /**
     * 充值记录查询
     */
    @GET("users/getAccounts")
    Observable<CuscResultVo<JLList>> getAccounts(@QueryMap Map<String, Object> temp);

    /**
     * 充值参数
     */
    @POST("pay/getPayParams")
    Observable<CuscResultVo<StringResult>> getPayParams();

    /**
     * 意见反馈
     */
    @POST("comm/addFeedback")
    Observable<CuscResultVo<StringResult>> addFeedback();

    /**
     * 获取通知信息
     */
    @GET("comm/getNotifys")
    Observable<CuscResultVo<NotifyData>> getNotifys();

}
