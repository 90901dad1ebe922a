/*
 * Holds a result whose payload is a single ReResultBean carrying bluetoothInfo, orderNo and
 * otherRe strings. The outer class only stores and returns that object, and unlike LifeBanner's
 * list item this nested class is not Parcelable.
 */
package com.melteren.watermeter.bean;

public class MeterChargeInfo extends BaseResultBean {


    /**
     * Null until setReResult is called, so callers of getReResult must handle a missing payload.
     */
    private ReResultBean reResult;

    public ReResultBean getReResult() {
        return reResult;
    }

    public void setReResult(ReResultBean reResult) {
        this.reResult = reResult;
    }

    public static class ReResultBean {

        private String bluetoothInfo;
        private String orderNo;
        private String otherRe;

        public String getBluetoothInfo() {
            return bluetoothInfo;
        }

        public void setBluetoothInfo(String bluetoothInfo) {
            this.bluetoothInfo = bluetoothInfo;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getOtherRe() {
            return otherRe;
        }

        public void setOtherRe(String otherRe) {
            this.otherRe = otherRe;
        }
    }
}
