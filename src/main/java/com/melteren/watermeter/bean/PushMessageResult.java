/*
 * Response to a push-message request; its ReResult type has no fields, so only the inherited
 * BaseResultBean fields carry information.
 */
package com.melteren.watermeter.bean;

public class PushMessageResult extends BaseResultBean{


    /**
     * reResult : {}
     */

    private ReResult reResult;

    public ReResult getReResult() {
        return reResult;
    }

    public void setReResult(ReResult reResult) {
        this.reResult = reResult;
    }

    public static class ReResult {
    }
}
