/*
 * The nested parameter names a meter, an operation type string and, when it is passed, a second
 * meter number.
 */
package com.melteren.watermeter.bean;

public class GetMeterOptionCmdRequestBean extends BaseRequestBean {


    /**
     * reParam : {"meterNo":"D0280115000054","optType":"4"}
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
         * meterNo : D0280115000054
         * optType : 4
         */

        private String meterNo;
        /**
         * optType is text, matching the quoted value in the sample, not an int.
         */
        private String optType;
        private String newMeterNo;


        /**
         * The two-argument form leaves newMeterNo null. There is no no-arg constructor, so every
         * ReParam starts with a meter number and a type.
         */
        public ReParam(String meterNo,String optType){
            this.meterNo = meterNo;
            this.optType = optType;
        }

        /**
         * The three-argument form also fills newMeterNo. The constructor does not check that it
         * differs from meterNo.
         */
        public ReParam(String meterNo,String optType,String newMeterNo){
            this.meterNo = meterNo;
            this.optType = optType;
            this.newMeterNo = newMeterNo;
        }

        public String getMeterNo() {
            return meterNo;
        }

        public void setMeterNo(String meterNo) {
            this.meterNo = meterNo;
        }

        public String getOptType() {
            return optType;
        }

        public void setOptType(String optType) {
            this.optType = optType;
        }

        public String getNewMeterNo() {
            return newMeterNo;
        }

        public void setNewMeterNo(String newMeterNo) {
            this.newMeterNo = newMeterNo;
        }
    }
}
