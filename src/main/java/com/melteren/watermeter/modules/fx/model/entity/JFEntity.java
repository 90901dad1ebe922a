/*
 * Carries one charge or payment record from the charges endpoint, displayed through showJF. Every
 * field is a raw String, so amounts, counts and times arrive unparsed, and any numeric or date
 * handling is left to the reader. Unlike TJEntity, no getter supplies a default, so absent values
 * come back as null. The class is Serializable, so instances can be written through standard Java
 * serialization.
 */
package com.melteren.watermeter.modules.fx.model.entity;

import java.io.Serializable;

public class JFEntity implements Serializable {

    /**
     * Fields have no initializers, so each stays null until a setter or deserialization assigns
     * it.
     */
    private String chargeCount;
    /**
     * amount and paySum are both plain strings; nothing here relates them to each other or checks
     * that they parse as numbers.
     */
    private String amount;
    private String optUser;
    private String payTime;
    private String rechargeStatus;
    private String rechargetype;
    private String dedumonths;
    private String userCode;
    private String paySum;
    private String srcType;
    private String payType;
    private String dedusum;
    private String meterCode;
    private String unit;
    private String remark;

    public String getRemark() {
        return remark;
    }

    /**
     * Setters store the value as given, with no trimming or validation, so an empty string and
     * null stay distinct.
     */
    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(String chargeCount) {
        this.chargeCount = chargeCount;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getOptUser() {
        return optUser;
    }

    public void setOptUser(String optUser) {
        this.optUser = optUser;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getRechargeStatus() {
        return rechargeStatus;
    }

    public void setRechargeStatus(String rechargeStatus) {
        this.rechargeStatus = rechargeStatus;
    }

    public String getRechargetype() {
        return rechargetype;
    }

    public void setRechargetype(String rechargetype) {
        this.rechargetype = rechargetype;
    }

    public String getDedumonths() {
        return dedumonths;
    }

    public void setDedumonths(String dedumonths) {
        this.dedumonths = dedumonths;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public String getSrcType() {
        return srcType;
    }

    public void setSrcType(String srcType) {
        this.srcType = srcType;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getDedusum() {
        return dedusum;
    }

    public void setDedusum(String dedusum) {
        this.dedusum = dedusum;
    }

    public String getMeterCode() {
        return meterCode;
    }

    public void setMeterCode(String meterCode) {
        this.meterCode = meterCode;
    }

    /**
     * Builds a single-line dump of chargeCount through unit in declaration order, each value
     * wrapped in quotes, for logging; a null field prints as null inside the quotes.
     */
    @Override
    public String toString() {
        return "JFEntity{" +
                "chargeCount='" + chargeCount + '\'' +
                ", amount='" + amount + '\'' +
                ", optUser='" + optUser + '\'' +
                ", payTime='" + payTime + '\'' +
                ", rechargeStatus='" + rechargeStatus + '\'' +
                ", rechargetype='" + rechargetype + '\'' +
                ", dedumonths='" + dedumonths + '\'' +
                ", userCode='" + userCode + '\'' +
                ", paySum='" + paySum + '\'' +
                ", srcType='" + srcType + '\'' +
                ", payType='" + payType + '\'' +
                ", dedusum='" + dedusum + '\'' +
                ", meterCode='" + meterCode + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
