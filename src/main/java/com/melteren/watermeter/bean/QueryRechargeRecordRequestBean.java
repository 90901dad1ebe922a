/*
 * Request for a meter's recharge history, with the meter number and a long device id in the nested
 * reParam.
 */
package com.melteren.watermeter.bean;

public class QueryRechargeRecordRequestBean extends BaseRequestBean {


    /**
     * reParam : {"meterNo":","}
     */

    private ReParamBean reParam;

    public ReParamBean getReParam() {
        return reParam;
    }

    public void setReParam(ReParamBean reParam) {
        this.reParam = reParam;
    }

    public static class ReParamBean {
        /**
         * meterNo : ,
         */

        private String meterNo;
        /**
         * deviceId is a long that reads 0 when unset, while meterNo stays null until set.
         */
        private long deviceId;

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public long getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(long deviceId) {
            this.deviceId = deviceId;
        }
    }
}
