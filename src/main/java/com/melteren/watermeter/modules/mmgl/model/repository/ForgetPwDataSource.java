/*
 * Abstracts the two password-reset calls behind Observables, so callers depend on this interface
 * rather than on ForgetPwDataRepository; each method takes its request parameters as a sorted
 * string map.
 */
package com.melteren.watermeter.modules.mmgl.model.repository;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;

import java.util.SortedMap;

import rx.Observable;

public interface ForgetPwDataSource {
    Observable<CuscResultVo<LoginResultVBack>> CommitService(SortedMap<String, String> commitmap);

    Observable<CuscResult<String>> MessageCodeService(SortedMap<String, String> messagemap);
}
