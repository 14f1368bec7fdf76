/*
 * Holds one merchant's record and passes it between Android screens as a Parcelable, writing and
 * reading its fifteen fields in one fixed order. The status checks are derived from the mrchStatus
 * code and from whether firstReportTime, openBankCardTrade and bankCardTradeStatus are set.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

data class MrchantBean(var mrchNo: String? = "",
                       var storeName: String? = "",
                       var mrchStatus: Int = 0,
                       var mrchName: String? = "",
                       var mrchPhoneNo: String? = "",
                       var mrchIdName: String? = "",
                       var mrchRegResult: String? = "",
                       var mrchRegTime: String? = "",
                       var storeAddress: String? = "",
                       var outMrchNo: String? = "",
                       var firstReportTime: String? = null,
                       var orgNo: String? = null,
                       var platformCode: String? = null,
                       var openBankCardTrade: String? = null,
                       var bankCardTradeStatus: String?= null) : Parcelable {



    /**
     * 是否可以修改信息
     */
    fun canUpdate(): Boolean {
        // Both conditions must hold. For example, status 5 with an empty firstReportTime gives
        // false. Status 1 also gives false even when reported, although isCanModifyAll accepts 1.
        return (mrchStatus == 4 || mrchStatus == 5 || mrchStatus == 8) && isInComeSuccessful
    }

    /**
     * 是否可以修改全部信息
     */
    val isCanModifyAll: Boolean
        get() {
            return mrchStatus == 1 || mrchStatus == 5 || mrchStatus == 8
        }

    /**
     * 是否进件成功 如果上报了扫码通道那么进件就是成功的
     */
    val isInComeSuccessful: Boolean
        get() {
            // TextUtils.isEmpty treats null and "" the same, so either one means not reported, and
            // any non-empty text counts as success.
            return !TextUtils.isEmpty(firstReportTime)
        }

    /**
     * 是否开通扫码
     */
    fun isOpenScanPay(): Boolean {
        return !TextUtils.isEmpty(firstReportTime)
    }

    val isOpenScanPay: Boolean
        @JvmName("openScanPay") get() = isOpenScanPay()

    /**
     * 是否开通手刷
     */
    val isOpenBankPay: Boolean
        get() {
            // Only the exact string "1" counts, so null or any other value means not opened.
            return openBankCardTrade == "1"
        }

    /**
     * 是否开通手刷成功
     */
    fun isOpenBankPaySuccess():Boolean{
        return bankCardTradeStatus == "2"
    }

    /**
     * This must read the fields in exactly the order writeToParcel writes them, or the values
     * shift into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()
    )

    /**
     * This order is the parcel layout the constructor above expects, so a new field must go at the
     * same position in both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mrchNo)
        parcel.writeString(storeName)
        parcel.writeInt(mrchStatus)
        parcel.writeString(mrchName)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(mrchIdName)
        parcel.writeString(mrchRegResult)
        parcel.writeString(mrchRegTime)
        parcel.writeString(storeAddress)
        parcel.writeString(outMrchNo)
        parcel.writeString(firstReportTime)
        parcel.writeString(orgNo)
        parcel.writeString(platformCode)
        parcel.writeString(openBankCardTrade)
        parcel.writeString(bankCardTradeStatus)
    }

    /**
     * Returning 0 says the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * It is named CREATOR so Android finds the static field it needs to rebuild instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MrchantBean> {
        override fun createFromParcel(parcel: Parcel): MrchantBean {
            return MrchantBean(parcel)
        }

        override fun newArray(size: Int): Array<MrchantBean?> {
            return arrayOfNulls(size)
        }
    }
}
