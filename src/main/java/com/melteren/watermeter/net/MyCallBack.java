/*
 * Receives HttpUtils replies: the parsed object, transport error text, or parse error text.
 */
package com.melteren.watermeter.net;

public interface MyCallBack<T> {
    void onSuccess(T t);
    void onFail(String error);
    void onParserFail(String error);
}
