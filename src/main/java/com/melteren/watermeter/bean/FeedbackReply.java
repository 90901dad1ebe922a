/*
 * Nests a reply parameter object holding a feedback id and the text of the handling remark.
 */
package com.melteren.watermeter.bean;

public class FeedbackReply extends BaseRequestBean {


    /**
     * reParam : {"feedBackId":1,"handleRemark":"111111"}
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
         * feedBackId : 1
         * handleRemark : 111111
         */

        private int feedBackId;
        /**
         * Plain text with no length or content check.
         */
        private String handleRemark;

        public int getFeedBackId() {
            return feedBackId;
        }

        public void setFeedBackId(int feedBackId) {
            this.feedBackId = feedBackId;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public void setHandleRemark(String handleRemark) {
            this.handleRemark = handleRemark;
        }
    }
}
