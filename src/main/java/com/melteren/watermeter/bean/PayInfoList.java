/*
 * Holds a meter's payment history and reading: payList has one PayInfo per payment, beside the
 * refreshTime, eCode and monthAverage strings. Each PayInfo carries a create time, money, amount
 * and an int status.
 */
package com.melteren.watermeter.bean;

import java.util.ArrayList;

/**
 * Reply of smartWaterMeter/queryWaterPayStatInfo: a meter's payments and reading.
 */
public class PayInfoList extends BaseResultBean {

    /**
     * Declared as ArrayList rather than List, so whoever sets it must pass an ArrayList.
     */
    private ArrayList<PayInfo> payList;
    private String refreshTime;
    /**
     * Its getter and setter are named getECode and setECode, so bean tools that derive property
     * names from accessors see "ECode" rather than the field name eCode.
     */
    private String eCode;
    private String monthAverage;

    public ArrayList<PayInfo> getPayList() {
        return payList;
    }

    public void setPayList(ArrayList<PayInfo> payList) {
        this.payList = payList;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getECode() {
        return eCode;
    }

    public void setECode(String eCode) {
        this.eCode = eCode;
    }

    public String getMonthAverage() {
        return monthAverage;
    }

    public void setMonthAverage(String monthAverage) {
        this.monthAverage = monthAverage;
    }

    public static class PayInfo {

        private String createTime;
        /**
         * Money and amount are both strings and must be parsed before any arithmetic.
         */
        private String money;
        private String amount;
        /**
         * A raw int status that reads 0 when unset; no values are named in this class.
         */
        private int status;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
