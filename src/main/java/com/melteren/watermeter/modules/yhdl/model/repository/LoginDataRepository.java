/*
 * Lazily created singleton that implements LoginDataSource by building a LoginService through
 * ApiClient on every call. Each returned Observable routes errors through HttpResponseFunc. Form
 * calls hand the FormBody to initServiceForm. GET calls pass the sorted map both to initService_OB
 * and as the query map. The website login serializes its map into a JSON request body.
 */
package com.melteren.watermeter.modules.yhdl.model.repository;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.data.http.ApiClient;
import com.melteren.watermeter.data.net.HttpResponseFunc;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;
import com.melteren.watermeter.modules.yhdl.model.entity.VersionVo;
import com.melteren.watermeter.modules.yhdl.model.http.LoginService;

import java.util.SortedMap;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observable;

public class LoginDataRepository implements LoginDataSource {

    private static final String BASE_URL = "https://service.example/api/";

    /**
     * volatile pairs with the double-checked locking in getInstance, so other threads never see a
     * partly built instance.
     */
    private static volatile LoginDataRepository INSTANCE;

    private LoginDataRepository() {
    }

    public static LoginDataRepository getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from each creating one.
        if (INSTANCE == null) {
            synchronized (LoginDataRepository.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LoginDataRepository();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public Observable<CuscResultVo<LoginResultVBack>> LoginService(FormBody loginmap) {
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(loginmap));
        String json = jsonObject.toJSONString();
        // login() takes no arguments, so the form body reaches the request only through
        // initServiceForm. onErrorResumeNext hands failures to HttpResponseFunc, so subscribers
        // get whatever it produces instead of the raw error.
        return ApiClient.initServiceForm(BASE_URL, LoginService.class, loginmap)
                .login()
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<String> wxLogin(FormBody loginmap) {
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(loginmap));
        String json = jsonObject.toJSONString();
        return ApiClient.initServiceForm(BASE_URL, LoginService.class, loginmap)
                .wxLogin()
                .onErrorResumeNext(new HttpResponseFunc());
    }
    @Override
    public Observable<CuscResultVo<VersionVo>> CheckVersionService(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB(BASE_URL, LoginService.class, messagemap)
                .getVersion(messagemap)
                .onErrorResumeNext(new HttpResponseFunc());
    }

    /**
     * Not declared in LoginDataSource, so it is reachable only through this concrete class.
     */
    public Observable<String> GetNotifys(SortedMap<String, Object> messagemap) {
        return ApiClient.initService_OB(BASE_URL, LoginService.class, messagemap)
                .getNotifys(messagemap)
                .onErrorResumeNext(new HttpResponseFunc());
    }

    /*官网登录连接*/
    @Override
    public Observable<CuscResult<LoginResultVO>> LoginWebsiteService(SortedMap<String, String> loginmap) {

        // Round-trips the map through fastjson into a JSON object string. For example, {user=u,
        // pwd=p} becomes {"user":"u","pwd":"p"}, though key order is not guaranteed.
        JSONObject jsonObject = JSONObject.parseObject(JSON.toJSONString(loginmap));
        String json = jsonObject.toJSONString();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

        // Unlike the form calls, the map is given to initService and the JSON body is also passed
        // explicitly to loginWebsite.
        return ApiClient.initService(BASE_URL, LoginService.class, loginmap)
                .loginWebsite(body)
                .onErrorResumeNext(new HttpResponseFunc());
    }
}
