/*
 * The contract for the GL remote calls that GLDataRepository implements. Each method takes a
 * sorted parameter map, or a form body for the meter change, and returns an RxJava Observable of
 * the server reply. Callers pick the threads and subscribe themselves.
 */
package com.melteren.watermeter.modules.gl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.gl.model.entity.CmdBack;
import com.melteren.watermeter.modules.gl.model.entity.DictBack;
import com.melteren.watermeter.modules.gl.model.entity.GLQYentityBack;
import com.melteren.watermeter.modules.gl.model.entity.GLYHentityBack;
import com.melteren.watermeter.modules.gl.model.entity.MeterTypeBack;
import com.melteren.watermeter.modules.gl.model.entity.SBHBBack;

import java.util.SortedMap;

import okhttp3.FormBody;

import rx.Observable;

public interface GLDataSource {

    Observable<CuscResultVo<GLQYentityBack>> GLQYService(SortedMap<String, Object> map);

    Observable<CuscResultVo<GLYHentityBack>> GLYHService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<String>> YHADDService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<String>> YHUpdateService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<DictBack>> getDictService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<MeterTypeBack>> getMeterTypeService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<String>> getPricesService(SortedMap<String, Object> messagemap);

    /**
     * This is the only call that takes a prepared FormBody instead of a parameter map.
     */
    Observable<CuscResultVo<SBHBBack>> changeMeterService(FormBody body);

    Observable<CuscResultVo<CmdBack>> getCmdService(SortedMap<String, Object> messagemap);

    /**
     * This is the only call whose reply is a plain String rather than a CuscResultVo envelope.
     */
    Observable<String> changeMeterList(SortedMap<String, Object> messagemap);
}
