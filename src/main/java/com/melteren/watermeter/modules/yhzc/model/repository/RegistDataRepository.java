/*
 * Lazily created singleton that turns the presenter's registration form and SMS-code parameters
 * into calls on RegistService built through ApiClient. For the code request, the same map is
 * passed both to ApiClient and to the endpoint as query parameters. Errors in either stream go to
 * HttpResponseFunc, which supplies the replacement Observable.
 */
package com.melteren.watermeter.modules.yhzc.model.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.yhzc.model.http.RegistService;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class RegistDataRepository implements RegistDataSource {

    private static volatile RegistDataRepository INSTANCE;

    private RegistDataRepository() {
    }

    public static RegistDataRepository getInstance() {

        // Double-checked locking: the volatile field lets threads that skip the lock see the
        // finished instance, and the second check stops two threads from each creating one.
        if (INSTANCE == null) {
            synchronized (RegistDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new RegistDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<String>> RegistService(FormBody registmap) {
        String body = JSONObject.parseObject(JSON.toJSONString(registmap)).toJSONString();
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), body);
        // The raw cast retypes the CuscResultVo<LoginResultVO> stream as CuscResultVo<String> to
        // fit the interface. RegistPresenter reads only the success flag and message from it.
        return (Observable<CuscResultVo<String>>) (Observable) ApiClient.initServiceForm("http://api.example/api/", RegistService.class, registmap)
                .regist()
                .onErrorResumeNext(new HttpResponseFunc<>());
    }

    @Override
    public Observable<CuscResultVo<String>> MessageCodeService(Map<String, Object> messagemap) {
        String body = JSONObject.parseObject(JSON.toJSONString(messagemap)).toJSONString();
        return ApiClient.initService_OB("http://api.example/api/", RegistService.class, messagemap)
                .getMessageCode(messagemap)
                .onErrorResumeNext(new HttpResponseFunc<>());
    }


}
