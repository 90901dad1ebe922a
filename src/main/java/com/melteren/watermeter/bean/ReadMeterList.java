/*
 * Response listing meter-reading rows, one ReResult per user meter. Each row holds a read state,
 * user details, the last and current month codes, this month's amount and a read time. The list
 * sits in a field named reResult but is exposed through getReadDataList and setReadDataList, so
 * callers use those names.
 */
package com.melteren.watermeter.bean;

import java.util.List;

public class ReadMeterList extends BaseResultBean {

    /**
     * Null until set; no empty list is created here.
     */
    private List<ReResult> reResult;

    /**
     * The accessor names differ from the field name: bean-property access sees readDataList, while
     * direct field access sees reResult.
     */
    public List<ReResult> getReadDataList() {
        return reResult;
    }

    public void setReadDataList(List<ReResult> readDataList) {
        this.reResult = readDataList;
    }

    public static class ReResult {
        /**
         * hasReadMeter : 0
         * userName :
         * userNo :
         * address :
         * lastMonthECode : 0
         * curMonthECode : 0
         * thisMonthAmount : 0
         * readTime : 0
         */

        private int hasReadMeter;
        private String userName;
        private String userNo;
        private String address;
        /**
         * The month codes, amount and read time are all strings, so no arithmetic happens here;
         * the caller must parse them before comparing the two month codes.
         */
        private String lastMonthECode;
        private String curMonthECode;
        private String thisMonthAmount;
        private String readTime;

        public int getHasReadMeter() {
            return hasReadMeter;
        }

        public void setHasReadMeter(int hasReadMeter) {
            this.hasReadMeter = hasReadMeter;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserNo() {
            return userNo;
        }

        public void setUserNo(String userNo) {
            this.userNo = userNo;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLastMonthECode() {
            return lastMonthECode;
        }

        public void setLastMonthECode(String lastMonthECode) {
            this.lastMonthECode = lastMonthECode;
        }

        public String getCurMonthECode() {
            return curMonthECode;
        }

        public void setCurMonthECode(String curMonthECode) {
            this.curMonthECode = curMonthECode;
        }

        public String getThisMonthAmount() {
            return thisMonthAmount;
        }

        public void setThisMonthAmount(String thisMonthAmount) {
            this.thisMonthAmount = thisMonthAmount;
        }

        public String getReadTime() {
            return readTime;
        }

        public void setReadTime(String readTime) {
            this.readTime = readTime;
        }
    }

}
