/*
 * Declares a generic source whose single call turns a sorted map of string fields into an
 * Observable of CuscResult<T>.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.melteren.watermeter.data.entity.CuscResult;

import java.util.SortedMap;

import rx.Observable;

public interface BeanSource<T> {
    Observable<CuscResult<T>> BeanService(SortedMap<String, String> obj);
}
