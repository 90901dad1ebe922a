/*
 * Contract for fetching the splash record for a map of request fields, returned as an Observable
 * of the wrapped result.
 */
package com.melteren.watermeter.modules.sp.model.repository;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.sp.model.entity.NtspAppSplash;

import java.util.SortedMap;

import rx.Observable;

public interface SPDataSource {
    Observable<CuscResult<NtspAppSplash>> SplashService(SortedMap<String, String> map);
}
