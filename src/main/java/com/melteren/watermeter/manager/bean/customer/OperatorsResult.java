/*
 * Holds the operator-list reply: for each operator an id, nickname, mobile and address.
 */
package com.melteren.watermeter.manager.bean.customer;

import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

/**
 * Reply of zhixuan/operatorList: the operators of this customer.
 */
public class OperatorsResult extends BaseResultBean {

    private List<ReResult> reResult;

    public List<ReResult> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResult> reResult) {
        this.reResult = reResult;
    }

    /**
     * Has the same contact fields as OperatorBean.ReResult plus an id, but no authority list.
     */
    public static class ReResult {

        /**
         * Identifies the operator; it stays 0 until set, so 0 also stands for a missing id.
         */
        private int id;
        private String nickname;
        private String mobile;
        private String address;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
