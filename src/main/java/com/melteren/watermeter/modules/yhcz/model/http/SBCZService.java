/*
 * Declares the Retrofit endpoints for recharge and arrears calls, each returning an rx Observable
 * of CuscResultVo; paths are relative to the base address SBCZDataRepository supplies.
 */
package com.melteren.watermeter.modules.yhcz.model.http;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;

import java.util.Map;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

import rx.Observable;

public interface SBCZService {


    @GET("pay/buyRechargeCode")
    Observable<CuscResultVo<SBCZVO>> buyRechargeCode(@QueryMap Map<String, Object> params);

    /**
     * Takes no parameters; SBCZDataRepository gives the FormBody to ApiClient.initServiceForm when
     * building the service instead, as it does for every method here without a query map.
     */
    @POST("meter/UpMeterData")
    Observable<CuscResultVo<String>> upMeterData();

    @POST("pay/UpRechargeStatus")
    Observable<CuscResultVo<String>> upRechargeStatus();

    @GET("pay/getRechargeCode")
    Observable<CuscResultVo<String>> getRechargeCode(@QueryMap Map<String, Object> params);

    @GET("pay/getArrearsSum")
    Observable<CuscResultVo<String>> getArrearsSum(@QueryMap Map<String, Object> params);

    @GET("pay/sendRechargeCode")
    Observable<CuscResultVo<String>> sendRechargeCode();

    @POST("pay/payArrears")
    Observable<CuscResultVo<String>> payArrears();
}
