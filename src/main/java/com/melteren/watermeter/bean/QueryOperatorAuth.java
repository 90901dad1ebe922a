/*
 * Request for operator permissions; its ReParam type has no fields, so only the inherited request
 * fields carry data.
 */
package com.melteren.watermeter.bean;

public class QueryOperatorAuth extends BaseRequestBean{
    /**
     * reParam : {}
     */

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {
    }
}
