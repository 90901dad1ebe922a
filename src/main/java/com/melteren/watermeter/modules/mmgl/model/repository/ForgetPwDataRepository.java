/*
 * Singleton data source for the password-reset module that builds Retrofit calls through
 * ApiClient. Each method passes its map to ApiClient.initService, invokes one ForgetPwService
 * endpoint and replaces any upstream error with the Observable that HttpResponseFunc returns, so
 * subscribers receive that instead of the raw exception.
 */
package com.melteren.watermeter.modules.mmgl.model.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.mmgl.model.http.ForgetPwService;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;

import java.util.SortedMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class ForgetPwDataRepository implements ForgetPwDataSource {
    /**
     * volatile ensures that a thread which sees a non-null reference also sees a fully constructed
     * instance, which the double-checked locking below relies on.
     */
    private volatile static ForgetPwDataRepository INSTANCE = null;

    private ForgetPwDataRepository() {
    }

    //双重校验锁获取单一实例
    public static ForgetPwDataRepository getInstance() {
        // The first check skips the lock once the instance exists; the second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (ForgetPwDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new ForgetPwDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<LoginResultVBack>> CommitService(SortedMap<String, String> commitmap) {
        // The map goes to initService, but commit() itself sends no request body.
        return ApiClient.initService("http://service.example/api/", ForgetPwService.class, commitmap)
                .commit()
                .onErrorResumeNext(new HttpResponseFunc());
    }

    @Override
    public Observable<CuscResult<String>> MessageCodeService(SortedMap<String, String> messagemap) {
        // Serializes the map with fastjson, parses it back into a JSONObject and serializes that
        // again; the resulting JSON text becomes the request body, sent with a UTF-8 JSON content
        // type.
        String s = JSONObject.parseObject(JSON.toJSONString(messagemap)).toJSONString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), s);
        return ApiClient.initService("http://service.example/api/", ForgetPwService.class, messagemap)
                .getMessageCode(requestBody)
                .onErrorResumeNext(new HttpResponseFunc<CuscResult<String>>());
    }
}
