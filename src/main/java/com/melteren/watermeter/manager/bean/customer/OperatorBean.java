/*
 * Holds the reply for one operator: the operator's nickname, address and mobile, plus a list of
 * authorities. Each authority carries a type code, a display name and a state, so a screen can
 * list every type together with whether the operator holds it.
 */
package com.melteren.watermeter.manager.bean.customer;

import com.melteren.watermeter.bean.BaseResultBean;

import java.util.List;

/**
 * Reply of zhixuan/operatorDetailed: an operator and the authorities it holds (typeState 1).
 */
public class OperatorBean extends BaseResultBean {

    /**
     * A single object, unlike the list replies of OperatorsResult and MeterTypeResult.
     */
    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    /**
     * Contact fields of one operator together with the operator's authority list.
     */
    public static class ReResult {

        private String nickname;
        private String address;
        private String mobile;
        private List<Auth> auths;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public List<Auth> getAuths() {
            return auths;
        }

        public void setAuths(List<Auth> auths) {
            this.auths = auths;
        }

        /**
         * One authority type with its display name and state; the list can include types the
         * operator does not hold, which are told apart only by typeState.
         */
        public static class Auth {

            private int type;
            private String typeName;
            /**
             * Until it is set, this int keeps Java's default of 0, so a reply that leaves it out
             * reads the same as state 0.
             */
            private int typeState;

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getTypeName() {
                return typeName;
            }

            public void setTypeName(String typeName) {
                this.typeName = typeName;
            }

            public int getTypeState() {
                return typeState;
            }

            public void setTypeState(int typeState) {
                this.typeState = typeState;
            }
        }
    }
}
