/*
 * Unlike ChargeRecord, the page count and the spending list sit directly on the reply rather than
 * inside reResult. Each Consume entry holds what was paid for, the money and the time, all as
 * strings.
 */
package com.melteren.watermeter.bean;

import java.util.List;

/**
 * Reply of smartWaterMeter/queryConsumeRecord: one page of wallet spendings (money in cents).
 */
public class ConsumeRecord extends BaseResultBean {

    private int pageCount;
    private List<Consume> consumeList;

    public int getPageCount() {
        return pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public List<Consume> getConsumeList() {
        return consumeList;
    }

    public void setConsumeList(List<Consume> consumeList) {
        this.consumeList = consumeList;
    }

    public static class Consume {

        private String object;
        /**
         * A string of cents, so it must be parsed before any arithmetic; "250" means 2.50.
         */
        private String money;
        private String consumeTime;

        public String getObject() {
            return object;
        }

        public void setObject(String object) {
            this.object = object;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getConsumeTime() {
            return consumeTime;
        }

        public void setConsumeTime(String consumeTime) {
            this.consumeTime = consumeTime;
        }
    }
}
