package com.melteren.watermeter.base;

import android.content.Context;

/**
 * 基础View层公共方法
 * 
 * @param <T> Interface of Presenter
 */
public interface  BaseView<T> {
    /**
     * Interface of Presenter
     * @param presenter
     */
    void setPresenter(T presenter);
    
    /**
     * Lets a presenter reach a Context through this interface alone.
     */
    Context getContext();
}
