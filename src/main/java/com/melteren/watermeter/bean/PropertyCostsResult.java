/*
 * Response holding the property-fee arrears for a meter: reResult carries the outstanding amount
 * and the year it applies to.
 */
package com.melteren.watermeter.bean;

public class PropertyCostsResult extends BaseResultBean{


    /**
     * reResult : {"arrearsAmount":200,"years":"2019"}
     */

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
        /**
         * arrearsAmount : 200
         * years : 2019
         */

        private int arrearsAmount;
        /**
         * arrearsAmount is a whole int and reads 0 when unset, while years stays a string exactly
         * as received.
         */
        private String years;

        public int getArrearsAmount() {
            return arrearsAmount;
        }

        public void setArrearsAmount(int arrearsAmount) {
            this.arrearsAmount = arrearsAmount;
        }

        public String getYears() {
            return years;
        }

        public void setYears(String years) {
            this.years = years;
        }
    }
}
