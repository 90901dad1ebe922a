/*
 * Holds one news entry (title, drawable resource id, link and description) plus an item type. A
 * multi-item list adapter from the imported library reads the item type through getItemType to
 * pick how to show the entry. The entry can be passed between Android components as a Parcelable:
 * writeToParcel flattens the five fields and CREATOR rebuilds them through the Parcel constructor,
 * which must read them back in the same order.
 */
package com.melteren.watermeter.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class NewsBean implements MultiItemEntity, Parcelable {

    /**
     * Item type values for getItemType; the constructor and setItemType store any int without
     * checking it against these two.
     */
    public static final int HOT = 0;
    public static final int OTHER = 1;

    private int itemType;

    private String name;//新闻title
    private int resId;//新闻图片
    private String url;//新闻链接
    private String describe;//新闻描述

    public NewsBean() {

    }

    public NewsBean(String name, int resId, String url, String describe, int type) {
        this.name = name;
        this.resId = resId;
        this.url = url;
        this.describe = describe;
        this.itemType = type;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }


    public static Creator<NewsBean> getCREATOR() {
        return CREATOR;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public static int getHOT() {
        return HOT;
    }

    public static int getOTHER() {
        return OTHER;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the wire format: the Parcel constructor reads int, String, int,
        // String, String in exactly this sequence, so adding or moving a field means changing both
        // methods together.
        dest.writeInt(this.itemType);
        dest.writeString(this.name);
        dest.writeInt(this.resId);
        dest.writeString(this.url);
        dest.writeString(this.describe);
    }

    protected NewsBean(Parcel in) {
        this.itemType = in.readInt();
        this.name = in.readString();
        this.resId = in.readInt();
        this.url = in.readString();
        this.describe = in.readString();
    }

    public static final Parcelable.Creator<NewsBean> CREATOR = new Parcelable.Creator<NewsBean>() {
        @Override
        public NewsBean createFromParcel(Parcel source) {
            return new NewsBean(source);
        }

        @Override
        public NewsBean[] newArray(int size) {
            return new NewsBean[size];
        }
    };
}
