/*
 * Wraps one page of messages in reResult, each a content string and a time string. Unlike
 * ChargeRecord, it carries no pageCount, so this reply alone gives no total number of pages.
 */
package com.melteren.watermeter.bean;

import java.util.List;

/**
 * Reply of smartWaterMeter/queryMessage: one page of messages.
 */
public class MessageBeanList extends BaseResultBean {

    private ReResultBean reResult;

    public ReResultBean getReResult() {
        return reResult;
    }

    public void setReResult(ReResultBean reResult) {
        this.reResult = reResult;
    }

    public static class ReResultBean {

        /**
         * Null until set; check both reResult and pageList for null before reading the page size.
         */
        private List<PageListBean> pageList;

        public List<PageListBean> getPageList() {
            return pageList;
        }

        public void setPageList(List<PageListBean> pageList) {
            this.pageList = pageList;
        }

        public static class PageListBean {

            private String content;
            private String time;

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }
        }
    }
}
