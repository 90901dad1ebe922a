/*
 * Error handler for RxJava 1 streams: it shows a toast for server-error or connection-failure
 * messages, then passes the same throwable on, so subscribers still receive the error.
 */
package com.melteren.watermeter.data.net;

import rx.Observable;
import rx.functions.Func1;

/**
 * Description: 统一异常处理
 *
 */

public class HttpResponseFunc<T> implements Func1<Throwable, Observable<T>> {

    @Override
    public Observable<T> call(Throwable throwable) {
        String message = throwable.getLocalizedMessage();
        // These are plain substring checks, and a null message shows no toast at all.
        if (message != null && message.contains("500")) {
            com.melteren.watermeter.util.utils.T.showToastSafe("服务数据异常");
        } else if (message != null && message.contains("Failed to connect to")) {
            com.melteren.watermeter.util.utils.T.showToastSafe("网络异常，请检查网络设置");
        }
        return Observable.error(throwable);
    }
}
