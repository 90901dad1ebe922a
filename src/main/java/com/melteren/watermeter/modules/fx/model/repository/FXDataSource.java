/*
 * Abstraction over the two remote queries. Both take a SortedMap of request parameters, so the
 * keys reach the request in sorted order, and both return an Observable of the wrapped response.
 */
package com.melteren.watermeter.modules.fx.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.fx.model.entity.JFEntityBack;
import com.melteren.watermeter.modules.fx.model.entity.TJEntityBack;

import java.util.SortedMap;

import rx.Observable;

public interface FXDataSource {


    Observable<CuscResultVo<TJEntityBack>> getMeterReadsService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<JFEntityBack>> getChargesService(SortedMap<String, Object> messagemap);
}
