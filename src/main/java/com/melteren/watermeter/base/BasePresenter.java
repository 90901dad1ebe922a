/*
 * Declares the two calls, subscribe and unSubscribe, that each implementing presenter must
 * provide.
 */
package com.melteren.watermeter.base;

/**
 * 基础Present公共方法
 */
public interface  BasePresenter {
    void subscribe();

    void unSubscribe();
}
