/*
 * Groups a balance, an arrears sum and a pay sum, all as text, with one JXUserInfo and a list of
 * JXArrear records; it only stores them.
 */
package com.melteren.watermeter.modules.yhcz.model.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class JXSBCZVO implements Serializable {

    String balance;
    String arrearsSum;
    String paySum;
    JXUserInfo userinfo;

    /**
     * Stays null until setArrears runs, and the getter hands back the same list object, so a
     * caller adding or removing entries changes this holder too.
     */
    ArrayList<JXArrear> arrears;

    public JXUserInfo getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(JXUserInfo userinfo) {
        this.userinfo = userinfo;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getArrearsSum() {
        return arrearsSum;
    }

    public void setArrearsSum(String arrearsSum) {
        this.arrearsSum = arrearsSum;
    }

    public String getPaySum() {
        return paySum;
    }

    public void setPaySum(String paySum) {
        this.paySum = paySum;
    }

    public ArrayList<JXArrear> getArrears() {
        return arrears;
    }

    public void setArrears(ArrayList<JXArrear> arrears) {
        this.arrears = arrears;
    }

}
