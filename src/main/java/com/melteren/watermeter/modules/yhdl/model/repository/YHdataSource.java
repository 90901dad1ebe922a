/*
 * Data-layer contract for sending user detail updates as a form body. YHDataRepository implements
 * it and returns the server reply as an Observable.
 */
package com.melteren.watermeter.modules.yhdl.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhdl.model.entity.LoginResultVBack;

import okhttp3.FormBody;

import rx.Observable;

/**用户信息数据层
 */
public interface YHdataSource {
    Observable<CuscResultVo<LoginResultVBack>> userUpdateService(FormBody loginmap);
}
