/*
 * Builds the report sent after a purchase reaches the meter: orderNo, hardwareId, deviceId and
 * payAmount at the top level, and the meter's remainAmount, valveStatus and eCode in reParam.
 * toJsonString serializes the nested object under the key reParam.
 */
package com.melteren.watermeter.bean;

/**
 * Request of smartWaterMeter/queryWaterPaySuccess, sent after the meter took the purchase.
 */
public class PaySuccessRequest extends BaseRequestBean {

    private String orderNo;
    private String hardwareId;
    /**
     * A long, like the device ids in DeviceListBean, so it can be passed on without narrowing.
     */
    private long deviceId;
    /**
     * An int, while remainAmount in reParam is a string, so the two values need different
     * conversions when they are filled.
     */
    private int payAmount;
    private ReParam reParam;

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getHardwareId() {
        return hardwareId;
    }

    public void setHardwareId(String hardwareId) {
        this.hardwareId = hardwareId;
    }

    public long getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(long deviceId) {
        this.deviceId = deviceId;
    }

    public int getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(int payAmount) {
        this.payAmount = payAmount;
    }

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {

        private String remainAmount;
        private int valveStatus;
        private String eCode;

        public String getRemainAmount() {
            return remainAmount;
        }

        public void setRemainAmount(String remainAmount) {
            this.remainAmount = remainAmount;
        }

        public int getValveStatus() {
            return valveStatus;
        }

        public void setValveStatus(int valveStatus) {
            this.valveStatus = valveStatus;
        }

        /**
         * The accessors here are geteCode and seteCode, but getECode and setECode in PayInfoList;
         * code that copies between the two must use each name as written.
         */
        public String geteCode() {
            return eCode;
        }

        public void seteCode(String eCode) {
            this.eCode = eCode;
        }
    }
}
