/*
 * Result bean whose own payload is one int reResult, read and set through plain accessors.
 */
package com.melteren.watermeter.bean;

public class UserWallet extends BaseResultBean {

    private int reResult;

    public int getReResult() {
        return reResult;
    }

    public void setReResult(int reResult) {
        this.reResult = reResult;
    }
}
