/*
 * Carries a list of per-meter reading rows in a result object. Each row pairs a meter number and
 * user details with two int flags and two amounts, and the amounts are kept as strings.
 */
package com.melteren.watermeter.bean;

import com.alipay.tscenter.biz.rpc.vkeydfp.result.BaseResult;

import java.util.List;

/**
 * Unlike the other result beans in this package, it extends BaseResult from the imported rpc
 * package. It therefore inherits that class's members rather than BaseResultBean's.
 */
public class AutoReadResult extends BaseResult {


    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
        /**
         * userName : 审批流程_区域填地点
         * meterNo : D0380317000598
         * address : 审批流程_区域填地点
         * hasReadMeter : 0
         * eCode : 129.48
         * reMain : 190.52
         * valveStatus : 0
         */

        private String userName;
        private String meterNo;
        private String address;
        /**
         * This is an int, so an unset value reads as 0, the same as the sample's 0.
         */
        private int hasReadMeter;
        /**
         * Kept as text, so a decimal like the sample's passes through without rounding. Callers
         * must parse it before doing arithmetic.
         */
        private String eCode;
        private String reMain;
        /**
         * Also an int, so an unset value cannot be told apart from a real 0.
         */
        private int valveStatus;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public int getHasReadMeter() {
            return hasReadMeter;
        }

        public void setHasReadMeter(int hasReadMeter) {
            this.hasReadMeter = hasReadMeter;
        }

        /**
         * The accessors use a lowercase e after get/set, matching the field name eCode. Keep this
         * spelling wherever callers refer to it.
         */
        public String geteCode() {
            return eCode;
        }

        public void seteCode(String eCode) {
            this.eCode = eCode;
        }

        public String getReMain() {
            return reMain;
        }

        public void setReMain(String reMain) {
            this.reMain = reMain;
        }

        public int getValveStatus() {
            return valveStatus;
        }

        public void setValveStatus(int valveStatus) {
            this.valveStatus = valveStatus;
        }
    }
}
