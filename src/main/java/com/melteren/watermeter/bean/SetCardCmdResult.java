/*
 * Response carrying a card command as the string setCmd inside reResult; both reResult and setCmd
 * are null until set.
 */
package com.melteren.watermeter.bean;

public class SetCardCmdResult extends BaseResultBean {


    /**
     * setCmd : 0
     */

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
        private String setCmd;

        public String getSetCmd() {
            return setCmd;
        }

        public void setSetCmd(String setCmd) {
            this.setCmd = setCmd;
        }
    }
}
