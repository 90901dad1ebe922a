/*
 * Request for the user linked to a meter, keyed by the int meterId in the nested reParam; an unset
 * id reads as 0.
 */
package com.melteren.watermeter.bean;

public class QueryMeterUserInfo extends BaseRequestBean {

    /**
     * reParam : {"meterId":49987}
     */

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {
        /**
         * meterId : 49987
         */

        private int meterId;

        public int getMeterId() {
            return meterId;
        }

        public void setMeterId(int meterId) {
            this.meterId = meterId;
        }
    }
}
