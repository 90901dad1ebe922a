/*
 * Maps the meter-change history reply into nested beans: success and msg at the top, then body,
 * datas and rows. Each level is a public static nested class with a no-argument constructor and
 * setters, so a mapper can create and fill it. Callers reach the records through
 * getBody().getDatas().getRows(). Any level stays null unless the reply sets it, so every step
 * needs a null check.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import java.util.List;

/**
 * Reply of userinfo/changeMeterList: the meter changes of a user.
 */
public class HBJLData {

    /**
     * The server's own success flag; it is false by default if never set.
     */
    private boolean success;
    private String msg;
    private BodyBean body;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public BodyBean getBody() {
        return body;
    }

    public void setBody(BodyBean body) {
        this.body = body;
    }

    public static class BodyBean {

        private DatasBean datas;

        public DatasBean getDatas() {
            return datas;
        }

        public void setDatas(DatasBean datas) {
            this.datas = datas;
        }

        public static class DatasBean {

            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean {

                /**
                 * Numeric kind of change, stored as delivered; this class gives its values no
                 * meaning.
                 */
                private int changeType;
                /**
                 * Meter codes are kept as strings, so any leading zeros survive.
                 */
                private String oldMeterCode;
                private String newMeterCode;
                private String remarks;
                /**
                 * Kept as the raw string from the reply; no date parsing happens here.
                 */
                private String updateDate;
                /**
                 * Only a name is modeled for the meter type.
                 */
                private MeterTypeBean meterType;

                public int getChangeType() {
                    return changeType;
                }

                public void setChangeType(int changeType) {
                    this.changeType = changeType;
                }

                public String getOldMeterCode() {
                    return oldMeterCode;
                }

                public void setOldMeterCode(String oldMeterCode) {
                    this.oldMeterCode = oldMeterCode;
                }

                public String getNewMeterCode() {
                    return newMeterCode;
                }

                public void setNewMeterCode(String newMeterCode) {
                    this.newMeterCode = newMeterCode;
                }

                public String getRemarks() {
                    return remarks;
                }

                public void setRemarks(String remarks) {
                    this.remarks = remarks;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public MeterTypeBean getMeterType() {
                    return meterType;
                }

                public void setMeterType(MeterTypeBean meterType) {
                    this.meterType = meterType;
                }

                /**
                 * Holds only the type's name; it is the innermost level of the reply's nesting.
                 */
                public static class MeterTypeBean {

                    private String name;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }
                }
            }
        }
    }
}
