package com.melteren.watermeter.bean;

public class QueryRegisterResult extends BaseResultBean {

    /**
     * registerResult : 3
     */

    private int registerResult;

    /**
     * Returns the raw int code. This class gives the values no meaning.
     */
    public int getRegisterResult() {
        return registerResult;
    }

    public void setRegisterResult(int registerResult) {
        this.registerResult = registerResult;
    }
}
