/*
 * Request body for paying property fees: the inherited BaseRequestBean fields plus a nested
 * reParam naming the meter and the year being paid for.
 */
package com.melteren.watermeter.bean;

public class PayPropertyCostsBean extends BaseRequestBean{

    /**
     * reParam : {"meterNo":"000000018010000029","years":"2019"}
     */

    private ReParam reParam;

    public ReParam getReParam() {
        return reParam;
    }

    public void setReParam(ReParam reParam) {
        this.reParam = reParam;
    }

    public static class ReParam {
        /**
         * meterNo : 000000018010000029
         * years : 2019
         */

        private String meterNo;
        /**
         * The meter number and the year are both held as strings, so leading zeros in the meter
         * number stay as given.
         */
        private String years;

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getYears() {
            return years;
        }

        public void setYears(String years) {
            this.years = years;
        }
    }
}
