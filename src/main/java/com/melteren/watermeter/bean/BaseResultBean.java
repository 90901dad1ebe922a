package com.melteren.watermeter.bean;

/**
 * Base of the /uis/ replies: retCode "0" means success, retMsg says why not.
 */
public class BaseResultBean {

    protected String retCode;
    protected String retMsg;

    public String getRetCode() {
        return retCode;
    }

    public void setRetCode(String retCode) {
        this.retCode = retCode;
    }

    public String getRetMsg() {
        return retMsg;
    }

    public void setRetMsg(String retMsg) {
        this.retMsg = retMsg;
    }
}
