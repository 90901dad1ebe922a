/*
 * Wraps the meter numbers as strings inside reResult, so a caller can test a typed number with
 * contains on getMeterNoList once both levels are checked for null.
 */
package com.melteren.watermeter.bean;

import java.util.List;

/**
 * Reply of smartWaterManage/checkMeterNoList: the meter numbers the server knows.
 */
public class CheckMeterNoList extends BaseResultBean {

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {

        private List<String> meterNoList;

        public List<String> getMeterNoList() {
            return meterNoList;
        }

        public void setMeterNoList(List<String> meterNoList) {
            this.meterNoList = meterNoList;
        }
    }
}
