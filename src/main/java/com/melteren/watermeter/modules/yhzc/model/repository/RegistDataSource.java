/*
 * Contract for the two registration network calls. Each returns an Observable of the server's
 * result wrapper with a String type argument.
 */
package com.melteren.watermeter.modules.yhzc.model.repository;

import com.melteren.watermeter.data.entity.CuscResultVo;

import java.util.Map;

import okhttp3.FormBody;

import rx.Observable;

public interface RegistDataSource {
    Observable<CuscResultVo<String>> RegistService(FormBody registmap);
    Observable<CuscResultVo<String>> MessageCodeService(Map<String, Object> messagemap);
}
