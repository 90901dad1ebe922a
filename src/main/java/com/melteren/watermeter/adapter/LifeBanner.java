package com.melteren.watermeter.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Result wrapper carrying the list of ReResultBean entries.
 */
public class LifeBanner extends BaseResultBean {

    /**
     * Stays null until set; the getter returns it as is.
     */
    private List<ReResultBean> reResult;

    public List<ReResultBean> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResultBean> reResult) {
        this.reResult = reResult;
    }



    /**
     * One entry. It is Parcelable so it can travel in an Intent or Bundle.
     */
    public static class ReResultBean implements Parcelable {

        private int createUserId;
        private String validStartTime;
        private String putPlatformName;
        private String putTimes;
        private String resourceDescribe;
        private String advertTypeName;
        private String createUserName;
        private String advertType;
        private String resourceUrl;
        private String validEndTime;
        private String createTime;
        private String putTargetId;
        private int id;
        private String resourceLink;
        private String putPlatform;
        private String resourceTypeName;
        private int resourceType;
        private String putTargetName;

        public int getCreateUserId() {
            return createUserId;
        }

        public void setCreateUserId(int createUserId) {
            this.createUserId = createUserId;
        }

        public String getValidStartTime() {
            return validStartTime;
        }

        public void setValidStartTime(String validStartTime) {
            this.validStartTime = validStartTime;
        }

        public String getPutPlatformName() {
            return putPlatformName;
        }

        public void setPutPlatformName(String putPlatformName) {
            this.putPlatformName = putPlatformName;
        }

        public String getPutTimes() {
            return putTimes;
        }

        public void setPutTimes(String putTimes) {
            this.putTimes = putTimes;
        }

        public String getResourceDescribe() {
            return resourceDescribe;
        }

        public void setResourceDescribe(String resourceDescribe) {
            this.resourceDescribe = resourceDescribe;
        }

        public String getAdvertTypeName() {
            return advertTypeName;
        }

        public void setAdvertTypeName(String advertTypeName) {
            this.advertTypeName = advertTypeName;
        }

        public String getCreateUserName() {
            return createUserName;
        }

        public void setCreateUserName(String createUserName) {
            this.createUserName = createUserName;
        }

        public String getAdvertType() {
            return advertType;
        }

        public void setAdvertType(String advertType) {
            this.advertType = advertType;
        }

        public String getResourceUrl() {
            return resourceUrl;
        }

        public void setResourceUrl(String resourceUrl) {
            this.resourceUrl = resourceUrl;
        }

        public String getValidEndTime() {
            return validEndTime;
        }

        public void setValidEndTime(String validEndTime) {
            this.validEndTime = validEndTime;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPutTargetId() {
            return putTargetId;
        }

        public void setPutTargetId(String putTargetId) {
            this.putTargetId = putTargetId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getResourceLink() {
            return resourceLink;
        }

        public void setResourceLink(String resourceLink) {
            this.resourceLink = resourceLink;
        }

        public String getPutPlatform() {
            return putPlatform;
        }

        public void setPutPlatform(String putPlatform) {
            this.putPlatform = putPlatform;
        }

        public String getResourceTypeName() {
            return resourceTypeName;
        }

        public void setResourceTypeName(String resourceTypeName) {
            this.resourceTypeName = resourceTypeName;
        }

        public int getResourceType() {
            return resourceType;
        }

        public void setResourceType(int resourceType) {
            this.resourceType = resourceType;
        }

        public String getPutTargetName() {
            return putTargetName;
        }

        public void setPutTargetName(String putTargetName) {
            this.putTargetName = putTargetName;
        }

        /**
         * No file descriptors are written, so this is 0.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel data carries no field names, only values in sequence. The constructor below must
         * read the same types in exactly this order. Add any new field at the same spot in both.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.createUserId);
            dest.writeString(this.validStartTime);
            dest.writeString(this.putPlatformName);
            dest.writeString(this.putTimes);
            dest.writeString(this.resourceDescribe);
            dest.writeString(this.advertTypeName);
            dest.writeString(this.createUserName);
            dest.writeString(this.advertType);
            dest.writeString(this.resourceUrl);
            dest.writeString(this.validEndTime);
            dest.writeString(this.createTime);
            dest.writeString(this.putTargetId);
            dest.writeInt(this.id);
            dest.writeString(this.resourceLink);
            dest.writeString(this.putPlatform);
            dest.writeString(this.resourceTypeName);
            dest.writeInt(this.resourceType);
            dest.writeString(this.putTargetName);
        }

        /**
         * Plain constructor for building an entry field by field.
         */
        public ReResultBean() {
        }

        /**
         * Reads back in the order writeToParcel wrote. One int read where a String was written
         * shifts every later field.
         */
        protected ReResultBean(Parcel in) {
            this.createUserId = in.readInt();
            this.validStartTime = in.readString();
            this.putPlatformName = in.readString();
            this.putTimes = in.readString();
            this.resourceDescribe = in.readString();
            this.advertTypeName = in.readString();
            this.createUserName = in.readString();
            this.advertType = in.readString();
            this.resourceUrl = in.readString();
            this.validEndTime = in.readString();
            this.createTime = in.readString();
            this.putTargetId = in.readString();
            this.id = in.readInt();
            this.resourceLink = in.readString();
            this.putPlatform = in.readString();
            this.resourceTypeName = in.readString();
            this.resourceType = in.readInt();
            this.putTargetName = in.readString();
        }

        /**
         * Android finds this field by its exact name CREATOR when rebuilding an entry from a
         * Parcel.
         */
        public static final Creator<ReResultBean> CREATOR = new Creator<ReResultBean>() {
            @Override
            public ReResultBean createFromParcel(Parcel source) {
                return new ReResultBean(source);
            }

            @Override
            public ReResultBean[] newArray(int size) {
                // Returns an array of nulls of the requested size.
                return new ReResultBean[size];
            }
        };
    }


}
