/*
 * Request body for a purchase query. orderNo, hardwareId, deviceId and payAmount sit at the top
 * level, beside a nested reParam that holds remainAmount, eCode and valveStatus.
 */
package com.melteren.watermeter.bean;

public class QueryPurchaseInfo extends BaseRequestBean {

    /**
     * reParam : {"remainAmount":0,"eCode":0,"valveStatus":0}
     * orderNo : 0
     * hardwareId : 0
     * deviceId : 0
     * payAmount : 0
     */

    private ReParam reParam;
    private String orderNo;
    private String hardwareId;
    /**
     * deviceId is a long and payAmount an int, both 0 when unset; orderNo and hardwareId are
     * strings, so their digits are kept exactly as given.
     */
    private long deviceId;
    private int payAmount;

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
        /**
         * remainAmount : 0
         * eCode : 0
         * valveStatus : 0
         */

        private String remainAmount;
        /**
         * remainAmount and eCode are strings but valveStatus is an int, so only the valve status
         * defaults to 0 when unset; the two strings stay null.
         */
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
         * The accessor names keep the lowercase leading e of the field, as geteCode and seteCode.
         */
        public String geteCode() {
            return eCode;
        }

        public void seteCode(String eCode) {
            this.eCode = eCode;
        }
    }
}
