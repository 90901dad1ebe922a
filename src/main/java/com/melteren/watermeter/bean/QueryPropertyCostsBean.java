/*
 * Request to look up property-fee arrears for one meter, whose number goes into the nested reParam
 * as a string.
 */
package com.melteren.watermeter.bean;

public class QueryPropertyCostsBean extends BaseRequestBean {

    /**
     * reParam : {"meterNo":"000000018010000029"}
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
         * meterNo : 000000018010000029
         */

        private String meterNo;

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }
    }
}
