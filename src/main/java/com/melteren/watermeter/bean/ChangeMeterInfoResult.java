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

        /** In yuan; handed on as the "money" double extra that NewMeterInfoActivity reads. */
        private double changeValue;

        public double getChangeValue() {
            return changeValue;
        }

        public void setChangeValue(double changeValue) {
            this.changeValue = changeValue;
        }
    }
}
