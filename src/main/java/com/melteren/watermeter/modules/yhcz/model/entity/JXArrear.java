/*
 * Holds one record of the arrears list that JXSBCZVO carries, as ten plain text fields with a
 * getter and setter each and no checks or conversion. Because totalSum, useNum, startcode, endcode
 * and the other values are all String, any arithmetic on them needs parsing first, and a missing
 * value shows up as null rather than zero.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

public class JXArrear implements Serializable {

    /**
     * Fields have package access, so classes in the same package can read or write them directly
     * without going through the setters.
     */
    String id;
    String usercode;
    String priceId;
    String months;
    String orderTime;
    /**
     * Kept as whatever text was set, so "12.50" and "12.5" stay different strings when compared.
     */
    String totalSum;
    String startcode;
    String endcode;
    String useNum;
    String metercode;

    public String getTotalSum() {
        return totalSum;
    }

    public void setTotalSum(String totalSum) {
        this.totalSum = totalSum;
    }

    public String getEndcode() {
        return endcode;
    }

    public void setEndcode(String endcode) {
        this.endcode = endcode;
    }

    public String getMonths() {
        return months;
    }

    public void setMonths(String months) {
        this.months = months;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }


    public String getStartcode() {
        return startcode;
    }

    public void setStartcode(String startcode) {
        this.startcode = startcode;
    }


    public String getUseNum() {
        return useNum;
    }

    public void setUseNum(String useNum) {
        this.useNum = useNum;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }


    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }
}
