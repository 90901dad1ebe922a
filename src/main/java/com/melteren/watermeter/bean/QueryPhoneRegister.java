/*
 * Request body with a single bindId string, which is null until setBindId is called; its content
 * is not checked here.
 */
package com.melteren.watermeter.bean;

/**
 * Request of user/queryPhoneRegister.
 */
public class QueryPhoneRegister extends BaseRequestBean {

    private String bindId;

    public String getBindId() {
        return bindId;
    }

    public void setBindId(String bindId) {
        this.bindId = bindId;
    }
}
