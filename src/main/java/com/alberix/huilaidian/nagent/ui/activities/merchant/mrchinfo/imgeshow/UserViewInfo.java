/*
 * Subtype of ImageInfo with the same URL and bounds, written and read by the parent's Parcel code.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchinfo.imgeshow;

import android.os.Parcel;

/**
 * 商户图片列表中的预览项
 */
public class UserViewInfo extends ImageInfo {

    public UserViewInfo(String url) {
        super(url);
    }

    protected UserViewInfo(Parcel in) {
        super(in);
    }

    /**
     * A CREATOR of its own makes unparcelling yield UserViewInfo rather than ImageInfo.
     */
    public static final Creator<UserViewInfo> CREATOR = new Creator<UserViewInfo>() {
        @Override
        public UserViewInfo createFromParcel(Parcel source) {
            return new UserViewInfo(source);
        }

        @Override
        public UserViewInfo[] newArray(int size) {
            return new UserViewInfo[size];
        }
    };
}
