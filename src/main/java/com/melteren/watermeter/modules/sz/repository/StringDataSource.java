/*
 * Implemented by the singleton repositories here, each mapping a sorted string map to an
 * Observable of CuscResult<String>.
 */
package com.melteren.watermeter.modules.sz.repository;

import com.melteren.watermeter.data.entity.CuscResult;

import java.util.SortedMap;

import rx.Observable;

public interface StringDataSource {
    Observable<CuscResult<String>> StringService(SortedMap<String, String> objs);
}
