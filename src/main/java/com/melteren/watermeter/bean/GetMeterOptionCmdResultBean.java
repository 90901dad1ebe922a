/*
 * Returns a nested record with an int change state and an option command string.
 */
package com.melteren.watermeter.bean;

public class GetMeterOptionCmdResultBean extends BaseResultBean {


    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
        /**
         * An int that reads 0 when unset, while optionCmd stays null until set. Neither value is
         * checked here.
         */
        private int changeState;
        private String optionCmd;

        public int getChangeState() {
            return changeState;
        }

        public void setChangeState(int changeState) {
            this.changeState = changeState;
        }

        public String getOptionCmd() {
            return optionCmd;
        }

        public void setOptionCmd(String optionCmd) {
            this.optionCmd = optionCmd;
        }
    }
}
