/*
 * Lists the recharge and arrears calls that SBCZDataRepository implements, each returning an
 * Observable of CuscResultVo.
 */
package com.melteren.watermeter.modules.yhcz.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;
import com.melteren.watermeter.modules.yhcz.model.entity.SBCZVO;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public interface SBCZDataSource {

    /**
     * Methods taking a Map send it as query parameters; those taking a FormBody have it handed to
     * the form-based service builder.
     */
    Observable<CuscResultVo<SBCZVO>> buyRechargeCode(Map<String, Object> params);

    Observable<CuscResultVo<String>> upMeterData(FormBody params);

    Observable<CuscResultVo<String>> upRechargeStatus(FormBody map);

    Observable<CuscResultVo<String>> getRechargeCode(Map<String, Object> params);

    Observable<CuscResultVo<String>> getArrearsSum(Map<String, Object> params);

    Observable<CuscResultVo<String>> sendRechargeCode(FormBody map);

    Observable<CuscResultVo<String>> payArrears(FormBody map);


}
