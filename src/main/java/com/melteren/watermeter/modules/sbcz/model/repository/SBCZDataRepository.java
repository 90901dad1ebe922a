/*
 * Builds a fresh SBCZService through ApiClient for each request and returns that service's
 * Observable, with errors handed to HttpResponseFunc through onErrorResumeNext. GET calls pass
 * their parameter map both to ApiClient and to the query. POST calls pass a FormBody only to
 * ApiClient, since the service methods take no parameters. One shared instance is reached through
 * getInstance.
 */
package com.melteren.watermeter.modules.sbcz.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.entity.StringResult;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.gl.model.entity.NotifyData;
import com.melteren.watermeter.modules.sbcz.model.entity.BalanceVo;
import com.melteren.watermeter.modules.sbcz.model.entity.JLList;
import com.melteren.watermeter.modules.sbcz.model.http.SBCZService;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public class SBCZDataRepository implements SBCZDataSource {

    /**
     * Volatile so that the double-checked getInstance publishes a fully constructed instance to
     * other threads.
     */
    private static volatile SBCZDataRepository INSTANCE = null;

    private SBCZDataRepository() {
    }

    public static SBCZDataRepository getInstance() {
        // The unlocked check skips synchronization once the instance is set; the second check
        // inside the lock stops two racing threads from each creating one.
        if (INSTANCE == null) {
            synchronized (SBCZDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SBCZDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<BalanceVo>> GetBalanceService(Map<String, Object> map) {
        SBCZService service = ApiClient.initService_OB("https://backend.example/api/", SBCZService.class, map);
        return service.getBalance(map).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<JLList>> GetAccountsService(Map<String, Object> map) {
        SBCZService service = ApiClient.initService_OB("https://backend.example/api/", SBCZService.class, map);
        return service.getAccounts(map).onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResultVo<StringResult>> GetPayParams(FormBody map) {
        SBCZService service = ApiClient.initServiceForm("https://backend.example/api/", SBCZService.class, map);
        return service.getPayParams().onErrorResumeNext(new HttpResponseFunc());
    }

    public Observable<CuscResultVo<StringResult>> AddFeedback(FormBody map) {
        SBCZService service = ApiClient.initServiceForm("https://backend.example/api/", SBCZService.class, map);
        return service.addFeedback().onErrorResumeNext(new HttpResponseFunc());
    }

    public Observable<CuscResultVo<NotifyData>> GetNotifys(FormBody map, Map<String, Object> q) {
        // Takes both a form body and a query map, and hands each to ApiClient for the service
        // setup.
        SBCZService service = ApiClient.initServiceForm1("https://backend.example/api/", SBCZService.class, map, q);
        return service.getNotifys()
                .onErrorResumeNext(new HttpResponseFunc());
    }

}
