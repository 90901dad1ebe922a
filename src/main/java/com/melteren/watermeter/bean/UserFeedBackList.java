/*
 * Result bean holding a list of feedback records, each a ReResultBean that Android components can
 * pass to one another as a Parcelable. writeToParcel flattens a record, and the Parcel
 * constructor, which CREATOR calls, rebuilds it. Both walk the nine fields in the same fixed
 * order, so the two must change together. The no-argument constructor builds an empty record to be
 * filled through the setters.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class UserFeedBackList extends BaseResultBean {

    /**
     * Null until set; the getter hands back this same list rather than a copy, so changes made
     * through it reach this bean.
     */
    private List<ReResultBean> reResult;

    public List<ReResultBean> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResultBean> reResult) {
        this.reResult = reResult;
    }

    /**
     * Adds Parcelable on top of BaseLoadMoreBean, but only the nine fields declared here are
     * written to a Parcel, so no state held by the parent class is carried across.
     */
    public static class ReResultBean extends BaseLoadMoreBean implements Parcelable {

        private int id;
        private int handleUser;
        private String userName;
        private String opinion;
        private String createDate;
        private String handleRemark;
        private int handleStatus;
        private String mobile;
        private String handleDate;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getHandleUser() {
            return handleUser;
        }

        public void setHandleUser(int handleUser) {
            this.handleUser = handleUser;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getOpinion() {
            return opinion;
        }

        public void setOpinion(String opinion) {
            this.opinion = opinion;
        }

        public String getCreateDate() {
            return createDate;
        }

        public void setCreateDate(String createDate) {
            this.createDate = createDate;
        }

        public String getHandleRemark() {
            return handleRemark;
        }

        public void setHandleRemark(String handleRemark) {
            this.handleRemark = handleRemark;
        }

        public int getHandleStatus() {
            return handleStatus;
        }

        public void setHandleStatus(int handleStatus) {
            this.handleStatus = handleStatus;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getHandleDate() {
            return handleDate;
        }

        public void setHandleDate(String handleDate) {
            this.handleDate = handleDate;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // A Parcel stores no field names, so the reader depends on this exact sequence;
            // swapping the first two writes, for example, would load handleUser into id and id
            // into handleUser.
            dest.writeInt(this.id);
            dest.writeInt(this.handleUser);
            dest.writeString(this.userName);
            dest.writeString(this.opinion);
            dest.writeString(this.createDate);
            dest.writeString(this.handleRemark);
            dest.writeInt(this.handleStatus);
            dest.writeString(this.mobile);
            dest.writeString(this.handleDate);
        }

        /**
         * Needed because declaring the Parcel constructor removes the implicit default one; it
         * yields a record with zeroed ints and null strings.
         */
        public ReResultBean() {
        }

        protected ReResultBean(Parcel in) {
            // Reads back in exactly the order writeToParcel wrote; writeString and readString
            // carry a null string through as null.
            this.id = in.readInt();
            this.handleUser = in.readInt();
            this.userName = in.readString();
            this.opinion = in.readString();
            this.createDate = in.readString();
            this.handleRemark = in.readString();
            this.handleStatus = in.readInt();
            this.mobile = in.readString();
            this.handleDate = in.readString();
        }

        /**
         * createFromParcel delegates to the protected constructor, and newArray allocates an array
         * of the given size holding nulls, which Android uses when reading typed arrays.
         */
        public static final Parcelable.Creator<ReResultBean> CREATOR = new Parcelable.Creator<ReResultBean>() {
            @Override
            public ReResultBean createFromParcel(Parcel source) {
                return new ReResultBean(source);
            }

            @Override
            public ReResultBean[] newArray(int size) {
                return new ReResultBean[size];
            }
        };
    }
}
