/*
 * Declares the balance, accounts and pay-parameter calls that SBCZDataRepository implements; its
 * feedback and notice calls are not part of this interface, so their callers need the repository
 * type.
 */
package com.melteren.watermeter.modules.sbcz.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.modules.sbcz.model.entity.BalanceVo;
import com.melteren.watermeter.modules.sbcz.model.entity.JLList;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public interface SBCZDataSource {

    Observable<CuscResultVo<BalanceVo>> GetBalanceService(Map<String, Object> map);

    Observable<CuscResultVo<JLList>> GetAccountsService(Map<String, Object> map);

    Observable<CuscResultVo<StringResult>> GetPayParams(FormBody map);
}
