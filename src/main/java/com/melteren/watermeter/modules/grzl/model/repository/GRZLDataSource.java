/*
 * Lists the three profile requests the presenters make (load the user, save changed fields, upload
 * images), each returning an Observable of the wrapped user-info result.
 */
package com.melteren.watermeter.modules.grzl.model.repository;

import com.melteren.watermeter.data.entity.CuscResult;
import com.melteren.watermeter.modules.grzl.model.entity.NtspAppUserinfo;

import java.util.SortedMap;

import rx.Observable;

public interface GRZLDataSource {
    Observable<CuscResult<NtspAppUserinfo>> GetUserInfoService(
            SortedMap<String, String> paramsMap);
    Observable<CuscResult<NtspAppUserinfo>>EditUserInfoService( SortedMap<String, String> paraMap);
    Observable<CuscResult<NtspAppUserinfo>>UpImgService(SortedMap paraMap);
}
