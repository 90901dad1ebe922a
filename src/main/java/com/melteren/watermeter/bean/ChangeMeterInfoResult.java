package com.melteren.watermeter.bean;

/**
 * Reply of smartWaterManage/updateChangeMeterInfo: the value to carry over to the new meter.
 */
public class ChangeMeterInfoResult extends BaseResultBean {

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {

        private String changeValue;

        public String getChangeValue() {
            return changeValue;
        }

        public void setChangeValue(String changeValue) {
            this.changeValue = changeValue;
        }
    }
}
