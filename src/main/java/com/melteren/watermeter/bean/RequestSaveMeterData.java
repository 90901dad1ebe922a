/*
 * Request saving one meter reading: the nested reParam carries an int isReadMeter flag, the meter
 * number and tired_measurement.
 */
package com.melteren.watermeter.bean;

public class RequestSaveMeterData extends BaseRequestBean {


    /**
     * reParam : {"isReadMeter":0,"meterNo":0,"tired_measurement":0}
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
         * isReadMeter : 0
         * meterNo : 0
         * tired_measurement : 0
         */

        private int isReadMeter;
        /**
         * Although the sample above shows numbers, meterNo and tired_measurement are strings, so
         * their values are kept as text; isReadMeter defaults to 0 when unset.
         */
        private String meterNo;
        private String tired_measurement;

        public int getIsReadMeter() {
            return isReadMeter;
        }

        public void setIsReadMeter(int isReadMeter) {
            this.isReadMeter = isReadMeter;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getTired_measurement() {
            return tired_measurement;
        }

        public void setTired_measurement(String tired_measurement) {
            this.tired_measurement = tired_measurement;
        }
    }
}
