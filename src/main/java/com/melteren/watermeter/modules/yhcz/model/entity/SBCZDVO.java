/*
 * Carries the data object that SBCZService.buyRechargeCode returns, wrapped in SBCZVO inside
 * CuscResultVo. Every one of its twelve values is a String with a plain getter and setter, so
 * nothing is parsed or checked here. SBCZDVO1 has several of the same names typed as int or
 * double, so moving values between the two needs explicit parsing, which throws
 * NumberFormatException on text that is not a number.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

public class SBCZDVO implements Serializable {

    /**
     * Counts and amounts such as chargeCount, paySum and thisAmount stay as text, so an absent
     * value is null rather than zero.
     */
    String chargeCount;
    String meterCateId;
    String meterTypeId;
    String paySum;
    String priceId;
    String rechargeCmd;
    String rechargeCode;
    String rechargeId;
    /**
     * res and resText are Strings, so a check against a result value needs equals, since ==
     * compares only references.
     */
    String res;
    String resText;
    String setCmd;
    String thisAmount;

    public String getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(String chargeCount) {
        this.chargeCount = chargeCount;
    }

    public String getMeterCateId() {
        return meterCateId;
    }

    public void setMeterCateId(String meterCateId) {
        this.meterCateId = meterCateId;
    }

    public String getMeterTypeId() {
        return meterTypeId;
    }

    public void setMeterTypeId(String meterTypeId) {
        this.meterTypeId = meterTypeId;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public String getRechargeCmd() {
        return rechargeCmd;
    }

    public void setRechargeCmd(String rechargeCmd) {
        this.rechargeCmd = rechargeCmd;
    }

    public String getRechargeCode() {
        return rechargeCode;
    }

    public void setRechargeCode(String rechargeCode) {
        this.rechargeCode = rechargeCode;
    }

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getRes() {
        return res;
    }

    public void setRes(String res) {
        this.res = res;
    }

    public String getResText() {
        return resText;
    }

    public void setResText(String resText) {
        this.resText = resText;
    }

    public String getSetCmd() {
        return setCmd;
    }

    public void setSetCmd(String setCmd) {
        this.setCmd = setCmd;
    }

    public String getThisAmount() {
        return thisAmount;
    }

    public void setThisAmount(String thisAmount) {
        this.thisAmount = thisAmount;
    }
}
