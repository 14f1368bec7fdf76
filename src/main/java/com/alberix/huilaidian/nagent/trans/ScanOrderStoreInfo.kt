/*
 * Holds a merchant's scan-order registration result (status, time, message) together with the
 * store details sent in the request. It can be passed between Android components as a Parcelable.
 * CREATOR rebuilds an instance through the Parcel constructor.
 */
package com.alberix.huilaidian.nagent.trans

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.Expose

/**
 *    desc   : 开通扫码后商户相关信息
 */
class ScanOrderStoreInfo() : Parcelable {

    @Expose
    var registerStatus: String?= null//登记状态 0-登记失败；1-登记成功；2-登记中；3-注销中；4-注销成功；5-注销失败

    @Expose
    var registerTime: String?= null//登记时间 精确到秒

    @Expose
    var registerMsg: String?= null//登记描述 登记描述人工审核失败原因

    var stoeName: String?= null//请求发送的门店信息

    var stoePhoneNo: String?= null

    var mrchPhoneNo: String?= null

    var stoeIndustryCode: String?= null

    var stoeAreaCode: String?= null

    var stoeAddress: String?= null

    var mrchNo: String? = null// 商户编号

    var isShowFlag: String?= null//是否展示微信扫码（1：是；非1：否）

    /**
     * Returns true only for the exact string "1". A null, "0", " 1" or any other value gives
     * false.
     */
    fun iShowScanOrder(): Boolean {
        return if(isShowFlag != null) {
            isShowFlag == "1"
        } else {
            false
        }
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both methods, or every later field gets the wrong value.
     */
    constructor(parcel: Parcel) : this() {
        registerStatus = parcel.readString()
        registerTime = parcel.readString()
        registerMsg = parcel.readString()
        stoeName = parcel.readString()
        stoePhoneNo = parcel.readString()
        mrchPhoneNo = parcel.readString()
        stoeIndustryCode = parcel.readString()
        stoeAreaCode = parcel.readString()
        stoeAddress = parcel.readString()
        mrchNo = parcel.readString()
        isShowFlag = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(registerStatus)
        parcel.writeString(registerTime)
        parcel.writeString(registerMsg)
        parcel.writeString(stoeName)
        parcel.writeString(stoePhoneNo)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(stoeIndustryCode)
        parcel.writeString(stoeAreaCode)
        parcel.writeString(stoeAddress)
        parcel.writeString(mrchNo)
        parcel.writeString(isShowFlag)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The framework looks up this CREATOR to unparcel instances and to allocate typed arrays of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<ScanOrderStoreInfo> {
        override fun createFromParcel(parcel: Parcel): ScanOrderStoreInfo {
            return ScanOrderStoreInfo(parcel)
        }

        override fun newArray(size: Int): Array<ScanOrderStoreInfo?> {
            return arrayOfNulls(size)
        }
    }
}
