/*
 * Holds a result whose payload is a list of banner records, each a ReResultBean with creator,
 * validity window, placement and resource fields. The outer class only stores that list and hands
 * it back. The nested record implements Android's Parcelable. writeToParcel writes its fields in a
 * fixed order, and the Parcel constructor, which CREATOR calls when the platform rebuilds an
 * instance, reads them back in that same order. The outer and nested objects are both mutable
 * holders that do no validation.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LifeBanner extends BaseResultBean {


    /**
     * Null until setReResult is called. The getter returns this same list object, not a copy, so
     * changes made through it are seen by every holder of this instance.
     */
    private List<ReResultBean> reResult;

    public List<ReResultBean> getReResult() {
        return reResult;
    }

    public void setReResult(List<ReResultBean> reResult) {
        this.reResult = reResult;
    }

    /**
     * One banner record. Being Parcelable lets it travel between Android components, for example
     * inside an Intent or Bundle.
     */
    public static class ReResultBean implements Parcelable {

        /**
         * Three fields are ints (createUserId, id, resourceType) and the other fifteen are
         * Strings. The parcel methods must use writeInt/readInt for exactly those three and
         * writeString/readString for the rest.
         */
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

        @Override
        public int describeContents() {
            // Zero means the parcel carries no file descriptors, since every field written is an
            // int or a String.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This write order is the wire format, because a Parcel stores no field names. The
            // Parcel constructor reads the same 18 values in the same sequence, so adding,
            // removing or reordering a line here without the same change there misaligns every
            // later value. For example, moving id ahead of putTargetId would hand putTargetId's
            // slot to readInt. Null Strings are allowed, since writeString records null and
            // readString returns it.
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
         * Leaves every String null and every int zero until the setters are called.
         */
        public ReResultBean() {
        }

        /**
         * Used by CREATOR and must mirror writeToParcel exactly, reading ints and Strings in the
         * order they were written.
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
         * Android looks this field up by the name CREATOR when unparcelling, so it must stay
         * public static final under that name. createFromParcel simply delegates to the Parcel
         * constructor.
         */
        public static final Parcelable.Creator<ReResultBean> CREATOR = new Parcelable.Creator<ReResultBean>() {
            @Override
            public ReResultBean createFromParcel(Parcel source) {
                return new ReResultBean(source);
            }

            @Override
            public ReResultBean[] newArray(int size) {
                // Returns an array of nulls of the requested length, which the platform fills when
                // it reads arrays of this type.
                return new ReResultBean[size];
            }
        };
    }


}
