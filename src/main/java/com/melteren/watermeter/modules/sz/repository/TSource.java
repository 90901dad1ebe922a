/*
 * Generic source whose getBeanList turns a sorted string map into an Observable carrying a
 * CuscResult that wraps a List<T>.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.melteren.watermeter.data.entity.CuscResult;

import java.util.List;
import java.util.SortedMap;

import rx.Observable;

public interface TSource<T> {
    Observable<CuscResult<List<T>>> getBeanList(SortedMap<String, String> obj);
}
