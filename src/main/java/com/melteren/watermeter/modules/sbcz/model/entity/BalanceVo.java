package com.melteren.watermeter.modules.sbcz.model.entity;

/**
 * Body of pay/getBalance: the wallet balance in yuan.
 */
public class BalanceVo {

    private String balance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }
}
