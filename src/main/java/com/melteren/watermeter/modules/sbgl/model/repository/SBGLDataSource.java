/*
 * Contract the meter presenters reach through SBGLDataRepository: lookup, listing and price
 * queries take a parameter map, while add, delete and update take a ready-built form body. Each
 * returns an Observable of the common CuscResultVo envelope, so callers choose threads and
 * subscribe themselves.
 */
package com.melteren.watermeter.modules.sbgl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.sbgl.model.entity.ADDSBVOList;
import com.melteren.watermeter.modules.sbgl.model.entity.SBGLVOList;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public interface SBGLDataSource {

    Observable<CuscResultVo<ADDSBVOList>> getMeterService(Map<String, Object> requestBody);

    Observable<CuscResultVo<SBGLVOList>> getSBListService(Map<String, Object> requestBody);

    Observable<CuscResultVo<String>> addMyMeterService(FormBody requestBody);

    Observable<CuscResultVo<String>> delMyMeterService(FormBody requestBody);

    Observable<CuscResultVo<String>> updateMyMeterService(FormBody requestBody);

    Observable<CuscResultVo<String>> getPricerService(Map<String, Object> requestBody);
}
