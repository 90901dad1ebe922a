/*
 * Result bean listing wireless meters. Each ReResultBean holds an eCode, a remaining amount, an
 * address, last month's eCode, a read flag, a user number and name, a valve status and a meter
 * type, plus a boolean isSelect. The getter returns the same list object that was set, and it is
 * null if never set.
 */
package com.melteren.watermeter.bean;

import java.util.List;

public class WirelessMeterList extends BaseResultBean {
    private List<ReResultBean> reResult;

    public List<ReResultBean> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResultBean> reResult) {
        this.reResult = reResult;
    }

    /**
     * A plain bean with no Parcelable support, unlike the feedback record in UserFeedBackList.
     */
    public static class ReResultBean {

        private String eCode;
        /**
         * The amount and both eCode values are strings, so arithmetic on them needs parsing first,
         * and a parse such as Integer.parseInt throws on an empty or non-numeric value.
         */
        private String remainAmount;
        private String address;
        private String lastMonthECode;
        /**
         * hasReadMeter is an int code rather than a boolean; it defaults to 0 until set.
         */
        private int hasReadMeter;
        private String userNo;
        private int valveStatus;
        private String userName;
        private int meterType;
        /**
         * Defaults to false; its accessors are isSelect and setSelect, so the property by accessor
         * name is select while the field is isSelect.
         */
        private boolean isSelect;

        /**
         * Spelled getECode and setECode with a capital E, unlike the geteCode pair on
         * UpdateWaterMeter, so the two classes do not share one accessor name for eCode.
         */
        public String getECode() {
            return eCode;
        }

        public void setECode(String eCode) {
            this.eCode = eCode;
        }

        public String getRemainAmount() {
            return remainAmount;
        }

        public void setRemainAmount(String remainAmount) {
            this.remainAmount = remainAmount;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLastMonthECode() {
            return lastMonthECode;
        }

        public void setLastMonthECode(String lastMonthECode) {
            this.lastMonthECode = lastMonthECode;
        }

        public int getHasReadMeter() {
            return hasReadMeter;
        }

        public void setHasReadMeter(int hasReadMeter) {
            this.hasReadMeter = hasReadMeter;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public int getValveStatus() {
            return valveStatus;
        }

        public void setValveStatus(int valveStatus) {
            this.valveStatus = valveStatus;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public int getMeterType() {
            return meterType;
        }

        public void setMeterType(int meterType) {
            this.meterType = meterType;
        }

        public boolean isSelect() {
            return isSelect;
        }

        public void setSelect(boolean select) {
            isSelect = select;
        }
    }


}
