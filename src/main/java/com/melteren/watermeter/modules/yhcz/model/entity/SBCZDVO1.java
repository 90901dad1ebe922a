/*
 * Holds a second shape of the recharge data with typed numbers: chargeCount, rechargeId and paySum
 * as int, thisAmount as double, plus command and code strings and a metercode that SBCZDVO lacks.
 * SBCZVO1 wraps it under its data field.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;

public class SBCZDVO1 implements Serializable {

    /**
     * Primitive fields start at 0, so an unset count, id or pay sum cannot be told apart from a
     * real zero.
     */
    private int chargeCount;
    /** 充值有关的 */
    private int rechargeId;
    private int paySum;
    private String rechargeCmd;
    private String rechargeCode;
    private String setCmd;
    private String metercode;
    /**
     * Held as a double, so decimal amounts are approximate: 0.1 plus 0.2 gives
     * 0.30000000000000004, while paySum as an int cannot hold a fraction at all.
     */
    private double thisAmount;

    public double getThisAmount() {
        return thisAmount;
    }

    public void setThisAmount(double thisAmount) {
        this.thisAmount = thisAmount;
    }

    public String getRechargeCode() {
        return rechargeCode;
    }

    public void setRechargeCode(String rechargeCode) {
        this.rechargeCode = rechargeCode;
    }

    public int getChargeCount() {
        return chargeCount;
    }

    public void setChargeCount(int chargeCount) {
        this.chargeCount = chargeCount;
    }

    public String getRechargeCmd() {
        return rechargeCmd;
    }

    public void setRechargeCmd(String rechargeCmd) {
        this.rechargeCmd = rechargeCmd;
    }

    public String getSetCmd() {
        return setCmd;
    }

    public void setSetCmd(String setCmd) {
        this.setCmd = setCmd;
    }

    public String getMetercode() {
        return metercode;
    }

    public void setMetercode(String metercode) {
        this.metercode = metercode;
    }

    public int getPaySum() {
        return paySum;
    }

    public void setPaySum(int paySum) {
        this.paySum = paySum;
    }

    public int getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(int rechargeId) {
        this.rechargeId = rechargeId;
    }

}
