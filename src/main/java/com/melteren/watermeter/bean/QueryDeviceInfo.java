/*
 * Request for a device's information, keyed by the meter number placed in the nested reParam.
 */
package com.melteren.watermeter.bean;

public class QueryDeviceInfo extends BaseRequestBean{


    /**
     * reParam : {"meterNo":"000000000000000000"}
     */

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    /**
     * The meter number is a string, so its full digit run, leading zeros included, is kept
     * unchanged.
     */
    public static class ReParam {
        /**
         * meterNo : 000000000000000000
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
