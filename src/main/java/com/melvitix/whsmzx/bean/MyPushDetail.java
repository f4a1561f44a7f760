/*
 * Holds one message, with setters for all seven fields and getters for five. type and data can
 * only be set, but they still travel through the parcel. As a Parcelable, a message can move
 * between screens, provided the Parcel constructor reads the fields in the exact order
 * writeToParcel writes them.
 */
package com.melvitix.whsmzx.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 消息一条（QueryMessage.do 的 List 一项）。mark 为已读标记（"0"/"1"）。
 * 以 Parcelable 放入 Bundle（"detail"）。
 */
public class MyPushDetail implements Parcelable {

    private String title;
    private String content;
    private String createTime;
    private String type;
    private String data;
    private String contentId;
    private String mark;

    public MyPushDetail() {
    }

    /**
     * The order must match writeToParcel: title, content, createTime, type, data, contentId, mark.
     * All of them are strings, so a mismatch swaps values silently instead of failing; for
     * example, contentId could end up holding the mark.
     */
    protected MyPushDetail(Parcel in) {
        title = in.readString();
        content = in.readString();
        createTime = in.readString();
        type = in.readString();
        data = in.readString();
        contentId = in.readString();
        mark = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    /**
     * Returns the value as stored, or null if the server left it out. Comparisons should call
     * equals on the constant ("1") rather than on this value.
     */
    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(createTime);
        dest.writeString(type);
        dest.writeString(data);
        dest.writeString(contentId);
        dest.writeString(mark);
    }

    /**
     * Android finds this field by the name CREATOR when reading a message back out of a Bundle.
     */
    public static final Creator<MyPushDetail> CREATOR = new Creator<MyPushDetail>() {
        @Override
        public MyPushDetail createFromParcel(Parcel in) {
            return new MyPushDetail(in);
        }

        @Override
        public MyPushDetail[] newArray(int size) {
            return new MyPushDetail[size];
        }
    };
}
