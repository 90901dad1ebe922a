/*
 * Request for price information; the nested ReParam type has no fields, so only the inherited
 * request fields carry data.
 */
package com.melteren.watermeter.bean;

public class QueryPrice extends BaseRequestBean {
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

    public class ReParam {
    }
}
