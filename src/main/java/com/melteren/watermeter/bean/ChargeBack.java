/*
 * The request's reParam is a single String. The sample shows a JSON object, so callers must
 * serialize those values into text before setting it.
 */
package com.melteren.watermeter.bean;

public class ChargeBack extends BaseRequestBean {


    /**
     * reParam : {"userId":11,"address":"11","bankType":"1","realPayMoney":0.05,"meterNo":"D0380108000622"}
     */

    private String reParam;

    public String getReParam() {
        return reParam;
    }

    public void setReParam(String reParam) {
        this.reParam = reParam;
    }
}
