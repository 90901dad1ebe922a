/*
 * Request for recently added users, limited by a day window and a maximum count held in the nested
 * reParam.
 */
package com.melteren.watermeter.bean;

public class QueryNewUserList extends BaseRequestBean {

    /**
     * reParam : {"latestDays":30,"latestCount":50}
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
         * latestDays : 30
         * latestCount : 50
         */

        private int latestDays;
        /**
         * Both limits are plain ints with no range check here; left unset they are 0, and negative
         * values pass through unchanged.
         */
        private int latestCount;

        public int getLatestDays() {
            return latestDays;
        }

        public void setLatestDays(int latestDays) {
            this.latestDays = latestDays;
        }

        public int getLatestCount() {
            return latestCount;
        }

        public void setLatestCount(int latestCount) {
            this.latestCount = latestCount;
        }
    }
}
