/*
 * One preview image for the image-preview library: a URL plus the on-screen bounds of its
 * thumbnail, passed between screens as a Parcelable. writeToParcel and the Parcel constructor must
 * handle url first and bounds second, in the same order.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.previewlibrary.enitity.IThumbViewInfo;

/**
 * 大图预览的一张图片：地址和缩略图在屏幕上的位置
 */
public class ImageInfo implements IThumbViewInfo {
    private final String url;
    /**
     * Null until setBounds is called. The Parcel code writes and reads this field with null
     * allowed.
     */
    private Rect bounds;

    public ImageInfo(String url) {
        this.url = url;
    }

    /**
     * Reads in the order writeToParcel writes; subclasses reuse this constructor.
     */
    protected ImageInfo(Parcel in) {
        url = in.readString();
        bounds = in.readParcelable(Rect.class.getClassLoader());
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public Rect getBounds() {
        return bounds;
    }

    public void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    /**
     * Always null; this type carries no video.
     */
    @Override
    public String getVideoUrl() {
        return null;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeParcelable(bounds, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcelable creator that rebuilds an ImageInfo from a Parcel.
     */
    public static final Creator<ImageInfo> CREATOR = new Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
