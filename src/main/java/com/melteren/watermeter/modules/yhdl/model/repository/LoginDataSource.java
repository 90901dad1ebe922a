/*
 * Data-layer contract for login-related requests, each returning an RxJava Observable of the
 * server reply. LoginDataRepository implements it.
 */
package com.melteren.watermeter.modules.yhdl.model.repository;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVO;
import com.melteren.watermeter.modules.yhdl.model.entity.VersionVo;

import java.util.SortedMap;

import okhttp3.FormBody;

import rx.Observable;

/**登录数据层
 */
public interface LoginDataSource {

    Observable<CuscResultVo<VersionVo>> CheckVersionService(SortedMap<String, Object> messagemap);

    Observable<CuscResultVo<LoginResultVBack>> LoginService(FormBody loginmap);
    Observable<String> wxLogin(FormBody loginmap);

    /**
     * Takes a sorted map of string values, which the implementation turns into a JSON body, unlike
     * the FormBody methods above.
     */
    Observable<CuscResult<LoginResultVO>> LoginWebsiteService(SortedMap<String, String> loginmap);
}
