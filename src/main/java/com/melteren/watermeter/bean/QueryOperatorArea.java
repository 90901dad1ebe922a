/*
 * Request body whose one parameter, areaId, sits inside a nested reParam object rather than at top
 * level. reParam stays null until setReParam is called.
 */
package com.melteren.watermeter.bean;

/**
 * Request of smartWaterManage/getOperatorArea and getOperatorAreaTree.
 */
public class QueryOperatorArea extends BaseRequestBean {

    private ReParamBean reParam;

    public ReParamBean getReParam() {
        return reParam;
    }

    public void setReParam(ReParamBean reParam) {
        this.reParam = reParam;
    }

    /**
     * Nested holder for the area id; areaId is 0 until set.
     */
    public static class ReParamBean {

        private int areaId;

        public int getAreaId() {
            return areaId;
        }

        public void setAreaId(int areaId) {
            this.areaId = areaId;
        }
    }
}
