/*
 * Holds the orders/orders reply as nested beans: a success flag and msg at the top, then body,
 * datas and a list of rows, each row a user's reading record with a nested userinfo. Every object
 * field starts null, success starts false, and no list is created here, so a reader has to check
 * each level before walking getBody().getDatas().getRows().
 */
package com.melteren.watermeter.data.entity;

import java.util.List;

/**
 * Reply of orders/orders: the monthly readings of the users in an area.
 */
public class JxcbData {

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

        /**
         * The only content of this level; it wraps rows and nothing else.
         */
        private DatasBean datas;

        public DatasBean getDatas() {
            return datas;
        }

        public void setDatas(DatasBean datas) {
            this.datas = datas;
        }

        public static class DatasBean {

            /**
             * Null until set; holds the records in the order given.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            /**
             * One record per list row. Every value, readings and usage included, is kept as text,
             * so any arithmetic needs parsing first.
             */
            public static class RowsBean {

                private String id;
                private String userCode;
                private String startCode;
                private String endCode;
                /**
                 * Kept as the reply gives it; nothing here derives it from startCode and endCode.
                 */
                private String useNum;
                /**
                 * A date string as sent, not parsed into a date type.
                 */
                private String updateDate;
                private UserinfoBean userinfo;

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getUserCode() {
                    return userCode;
                }

                public void setUserCode(String userCode) {
                    this.userCode = userCode;
                }

                public String getStartCode() {
                    return startCode;
                }

                public void setStartCode(String startCode) {
                    this.startCode = startCode;
                }

                public String getEndCode() {
                    return endCode;
                }

                public void setEndCode(String endCode) {
                    this.endCode = endCode;
                }

                public String getUseNum() {
                    return useNum;
                }

                public void setUseNum(String useNum) {
                    this.useNum = useNum;
                }

                public String getUpdateDate() {
                    return updateDate;
                }

                public void setUpdateDate(String updateDate) {
                    this.updateDate = updateDate;
                }

                public UserinfoBean getUserinfo() {
                    return userinfo;
                }

                public void setUserinfo(UserinfoBean userinfo) {
                    this.userinfo = userinfo;
                }

                /**
                 * Name and address of the row's user, both plain strings.
                 */
                public static class UserinfoBean {

                    private String name;
                    private String address;

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public String getAddress() {
                        return address;
                    }

                    public void setAddress(String address) {
                        this.address = address;
                    }
                }
            }
        }
    }
}
