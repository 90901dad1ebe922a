/*
 * Response to the bound-phone query: reResult is a plain int status code and mobile holds the
 * bound number as a string, which stays null until set.
 */
package com.melteren.watermeter.bean;

public class QueryBindPhoneResult extends BaseResultBean {

    /**
     * reResult : 0
     * mobile :
     */

    private int reResult;
    private String mobile;

    public int getReResult() {
        return reResult;
    }

    public void setReResult(int reResult) {
        this.reResult = reResult;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
