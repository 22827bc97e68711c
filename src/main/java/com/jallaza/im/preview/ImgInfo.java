/*
 * Parcelable holder for one previewed image: its address, an optional high-resolution address, a
 * box string, the original file size and a Rect of bounds, so it can be passed between Android
 * components.
 */
package com.jallaza.im.preview;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 图片预览实体类
 */
public class ImgInfo implements Parcelable {

    /**
     * No file descriptors are written, so the content flags are 0.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public long getOriginFileLength() {
        return originFileLength;
    }

    public void setOriginFileLength(long originFileLength) {
        this.originFileLength = originFileLength;
    }

    private long originFileLength;

    public String getBox() {
        return box;
    }

    public void setBox(String box) {
        this.box = box;
    }
    private String box;
    private String hdImgurl;

    public String getHdImgurl() {
        return hdImgurl;
    }

    public void setHdImgurl(String hdImgurl) {
        this.hdImgurl = hdImgurl;
    }

    public ImgInfo() {
    }

    private String url;
    private Rect  bounds;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public static Creator<ImgInfo> getCREATOR() {
        return CREATOR;
    }

    /**
     * Android looks up this field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ImgInfo> CREATOR = new Parcelable.Creator<ImgInfo>() {
        @Override
        public ImgInfo createFromParcel(Parcel in) {
            return new ImgInfo(in);
        }

        @Override
        public ImgInfo[] newArray(int size) {
            return new ImgInfo[size];
        }
    };

    /**
     * Write order must match the read order in the private constructor exactly; adding a field
     * means adding it at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
        dest.writeString(hdImgurl);
        dest.writeString(box);
        dest.writeLong(originFileLength);
    }

    private ImgInfo(Parcel in) {
        url = in.readString();
        // The Rect class loader is passed so the nested Parcelable can be unmarshalled; a null
        // bounds written here reads back as null.
        bounds = in.readParcelable(Rect.class.getClassLoader());
        hdImgurl = in.readString();
        box = in.readString();
        originFileLength = in.readLong();
    }

}
