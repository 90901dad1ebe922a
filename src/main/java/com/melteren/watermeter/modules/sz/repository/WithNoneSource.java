/*
 * Generic source whose getString takes a raw, untyped SortedMap and returns an Observable of
 * CuscResult<T>.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.melteren.watermeter.data.entity.CuscResult;

import java.util.SortedMap;

import rx.Observable;

public interface WithNoneSource<T> {

    Observable<CuscResult<T>> getString( SortedMap map);

}
