/*
 * Maps the notice list reply into success and msg plus nested body, datas and rows beans. Only the
 * row bean is Parcelable, so a single notice can be handed to another screen through an Intent or
 * Bundle, while the outer levels stay plain holders. In the row bean, writeToParcel and the Parcel
 * constructor must keep the same field order.
 */
package com.melteren.watermeter.modules.gl.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Reply of comm/getNotifys: the notices.
 */
public class NotifyData {

    /**
     * False by default until the reply sets it.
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

            /**
             * Null unless set, so callers must check it before iterating.
             */
            private List<RowsBean> rows;

            public List<RowsBean> getRows() {
                return rows;
            }

            public void setRows(List<RowsBean> rows) {
                this.rows = rows;
            }

            public static class RowsBean implements Parcelable {

                private String id;
                private String title;
                private String url;
                private String content;
                private String createDate;

                /**
                 * No-argument constructor for building an empty row to fill with setters; the
                 * Parcel constructor below is used only when unparcelling.
                 */
                public RowsBean() {
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getCreateDate() {
                    return createDate;
                }

                public void setCreateDate(String createDate) {
                    this.createDate = createDate;
                }

                @Override
                public int describeContents() {
                    // 0 means the parcel carries no special objects such as file descriptors.
                    return 0;
                }

                @Override
                public void writeToParcel(Parcel dest, int flags) {
                    // The write order of id, title, url, content and createDate must match the
                    // reads in RowsBean(Parcel); a new field has to go in at the same position in
                    // both.
                    dest.writeString(this.id);
                    dest.writeString(this.title);
                    dest.writeString(this.url);
                    dest.writeString(this.content);
                    dest.writeString(this.createDate);
                }

                /**
                 * Reads the strings back in the order writeToParcel wrote them; a mismatch would
                 * silently swap fields, for example title and url.
                 */
                protected RowsBean(Parcel in) {
                    this.id = in.readString();
                    this.title = in.readString();
                    this.url = in.readString();
                    this.content = in.readString();
                    this.createDate = in.readString();
                }

                /**
                 * Android looks up this field by name when unparcelling, so it must stay public
                 * static final and be named CREATOR.
                 */
                public static final Parcelable.Creator<RowsBean> CREATOR = new Parcelable.Creator<RowsBean>() {
                    @Override
                    public RowsBean createFromParcel(Parcel source) {
                        return new RowsBean(source);
                    }

                    @Override
                    public RowsBean[] newArray(int size) {
                        // Allocates an empty array of the requested size for parcelled arrays of
                        // rows.
                        return new RowsBean[size];
                    }
                };
            }
        }
    }
}
