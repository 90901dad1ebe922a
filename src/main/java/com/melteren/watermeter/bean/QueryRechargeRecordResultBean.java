/*
 * Response listing recharge and payment records, one ReParam per record, with amounts and dates
 * kept as strings as they arrive. The list starts as an empty ArrayList, so reading it before
 * anything is set gives an empty list rather than null. setReResult can still replace it with
 * null.
 */
package com.melteren.watermeter.bean;

import java.util.ArrayList;
import java.util.List;

public class QueryRechargeRecordResultBean extends BaseResultBean {

    private List<ReParam> reResult = new ArrayList<>();

    public List<ReParam> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReParam> reResult) {
        this.reResult = reResult;
    }

    public static class ReParam {

        /**
         * D_ChargeMoney : 20
         * D_ChargeAmount : 20
         * DK_Name :
         * D_IsApp : 1
         * D_HappenDate : 2019-05-22 18:57:16
         */

        private String D_ChargeMoney;//充值金额
        private String D_ChargeAmount;//赠送金额
        private String DK_Name;//运营商名称
        /**
         * D_IsApp is boxed, so a record without it keeps null; unboxing the getter result in that
         * case throws.
         */
        private Integer D_IsApp;//是否为用户充值
        private String D_HappenDate;//发生日期

        private String operatorName;//充缴费操作人
        /**
         * Boxed too, so a check like getTypeState() == 0 unboxes and throws NullPointerException
         * when the value is null; check for null first.
         */
        private Integer typeState;//充缴费操作 0 充值 1 缴费

        public String getD_ChargeMoney() {
            return D_ChargeMoney;
        }

        public void setD_ChargeMoney(String D_ChargeMoney) {
            this.D_ChargeMoney = D_ChargeMoney;
        }

        public String getD_ChargeAmount() {
            return D_ChargeAmount;
        }

        public void setD_ChargeAmount(String D_ChargeAmount) {
            this.D_ChargeAmount = D_ChargeAmount;
        }

        public String getDK_Name() {
            return DK_Name;
        }

        public void setDK_Name(String DK_Name) {
            this.DK_Name = DK_Name;
        }

        public Integer getD_IsApp() {
            return D_IsApp;
        }

        public void setD_IsApp(Integer D_IsApp) {
            this.D_IsApp = D_IsApp;
        }

        public String getD_HappenDate() {
            return D_HappenDate;
        }

        public void setD_HappenDate(String D_HappenDate) {
            this.D_HappenDate = D_HappenDate;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public void setOperatorName(String operatorName) {
            this.operatorName = operatorName;
        }

        public Integer getTypeState() {
            return typeState;
        }

        public void setTypeState(Integer typeState) {
            this.typeState = typeState;
        }
    }

}
