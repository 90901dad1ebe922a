/*
 * Holds one price plan as a Serializable record, reached through ADDSBVO.priceId and PriceBack.
 * The tier fields are doubles, and minSum and settleDay are Strings, all stored as received with
 * no checks or tier arithmetic here. The nested MeterCate, MeterType and PriceItemList objects are
 * stored whole.
 */
package com.melteren.watermeter.modules.sbgl.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A price plan: tier type (jtType 0 flat, 1/3 yearly, 2 monthly tiers), tier prices and bounds, minimum charge and extra fees.
 */
public class Price implements Serializable {

    private String id;
    private String name;
    /**
     * An int rather than a String, so an absent value maps to 0, the same as the flat plan.
     */
    private int jtType;
    /**
     * Three prices but only two bounds: ton1 and ton2 split usage into three tiers.
     */
    private double price1;
    private double price2;
    private double price3;
    /**
     * As doubles, absent bounds and prices read as 0.0 rather than null.
     */
    private double ton1;
    private double ton2;
    /**
     * minAmount is a double while minSum is a String; nothing here relates or converts the two.
     */
    private double minAmount;
    private String minSum;
    /**
     * Kept as a String; nothing here parses it into a day.
     */
    private String settleDay;
    private MeterType meterType;
    private MeterCate meterCate;
    /**
     * Null when the plan has no items.
     */
    private List<PriceItemList> priceItemList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getJtType() {
        return jtType;
    }

    public void setJtType(int jtType) {
        this.jtType = jtType;
    }

    public double getPrice1() {
        return price1;
    }

    public void setPrice1(double price1) {
        this.price1 = price1;
    }

    public double getPrice2() {
        return price2;
    }

    public void setPrice2(double price2) {
        this.price2 = price2;
    }

    public double getPrice3() {
        return price3;
    }

    public void setPrice3(double price3) {
        this.price3 = price3;
    }

    public double getTon1() {
        return ton1;
    }

    public void setTon1(double ton1) {
        this.ton1 = ton1;
    }

    public double getTon2() {
        return ton2;
    }

    public void setTon2(double ton2) {
        this.ton2 = ton2;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public void setMinAmount(double minAmount) {
        this.minAmount = minAmount;
    }

    public String getMinSum() {
        return minSum;
    }

    public void setMinSum(String minSum) {
        this.minSum = minSum;
    }

    public String getSettleDay() {
        return settleDay;
    }

    public void setSettleDay(String settleDay) {
        this.settleDay = settleDay;
    }

    public MeterType getMeterType() {
        return meterType;
    }

    public void setMeterType(MeterType meterType) {
        this.meterType = meterType;
    }

    public MeterCate getMeterCate() {
        return meterCate;
    }

    public void setMeterCate(MeterCate meterCate) {
        this.meterCate = meterCate;
    }

    public List<PriceItemList> getPriceItemList() {
        return priceItemList;
    }

    public void setPriceItemList(List<PriceItemList> priceItemList) {
        this.priceItemList = priceItemList;
    }

    /**
     * Static and Serializable, so it travels with the Price inside a serialized ADDSBVO.
     */
    public static class MeterCate implements Serializable {

        /**
         * Both values stay as Strings with no numeric check.
         */
        private String maxNum;
        private String preNum;

        public String getMaxNum() {
            return maxNum;
        }

        public void setMaxNum(String maxNum) {
            this.maxNum = maxNum;
        }

        public String getPreNum() {
            return preNum;
        }

        public void setPreNum(String preNum) {
            this.preNum = preNum;
        }
    }
}
