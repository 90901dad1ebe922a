/*
 * Lazily created singleton implementing YHdataSource. Its single method builds a YHdataService
 * through ApiClient.initServiceForm with the caller's form body and returns the user update
 * Observable. Errors on that Observable are routed through HttpResponseFunc.
 */
package com.melteren.watermeter.modules.yhdl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.http.YHdataService;

import okhttp3.FormBody;

import rx.Observable;

public class YHDataRepository implements YHdataSource {

    private static final String BASE_URL = "https://service.example/api/";

    /**
     * volatile pairs with the double-checked lock in getInstance, so no thread sees a partly
     * constructed instance.
     */
    private static volatile YHDataRepository INSTANCE;

    private YHDataRepository() {
    }

    public static YHDataRepository getInstance() {
        if (INSTANCE == null) {
            synchronized (YHDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YHDataRepository();
                }
            }
        }
        return INSTANCE;
    }


    @Override
    public Observable<CuscResultVo<LoginResultVBack>> userUpdateService(FormBody params) {
        // userUpdate declares no parameters, so params reach the request only through
        // initServiceForm.
        return ApiClient.initServiceForm(BASE_URL, YHdataService.class, params)
                .userUpdate()
                .onErrorResumeNext(new HttpResponseFunc());
    }
}
