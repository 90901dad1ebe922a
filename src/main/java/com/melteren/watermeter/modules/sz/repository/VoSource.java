/*
 * Generic source whose TService maps a sorted string map to an Observable of CuscResult<T>.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.melteren.watermeter.data.entity.CuscResult;

import java.util.SortedMap;

import rx.Observable;

public interface VoSource<T> {
    Observable<CuscResult<T>> TService(SortedMap<String, String> obj);
}
