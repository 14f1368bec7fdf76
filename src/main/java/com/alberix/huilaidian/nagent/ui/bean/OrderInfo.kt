/*
 * Equipment order row that is both a Parcelable, for passing between screens, and a BillItem, for
 * list display. getName, getPhone and getTime map the merchant name, merchant phone and order
 * time, turning null into an empty string. getState derives the bill state from orderStatus and
 * goodsStatus.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable
import com.alberix.huilaidian.nagent.ui.adapter.BillItem
import com.alberix.huilaidian.nagent.ui.adapter.BillItemState

/**
 * 设备订单；未付款为待支付，已付款未收货为未交货，已付款且已收货为已完成
 */
class OrderInfo() : Parcelable, BillItem {
    var orderNo: String? = null
    var orderTime: String? = null
    var orderStatus: String? = null
    var orderAmt: String? = null
    var tradeTime: String? = null
    var goodsStatus: String? = null
    var goodsTime: String? = null
    var mrchNo: String? = null
    var mrchName: String? = null
    var mrchPhoneNo: String? = null
    var consigneeName: String? = null
    var consigneePhoneNo: String? = null
    var consigneeAddress: String? = null
    var goodsInfos: List<GoodsInfo>? = null

    /**
     * Kotlin would name this getter getState, which clashes with the BillItem override below, so
     * its JVM name is stateValue; both return the same value.
     */
    val state: BillItemState
        @JvmName("stateValue") get() = getState()

    /**
     * Reads fields in exactly the order writeToParcel writes them. A new field must be added at
     * the same position in both places, or every later value shifts.
     */
    constructor(parcel: Parcel) : this() {
        orderNo = parcel.readString()
        orderTime = parcel.readString()
        orderStatus = parcel.readString()
        orderAmt = parcel.readString()
        tradeTime = parcel.readString()
        goodsStatus = parcel.readString()
        goodsTime = parcel.readString()
        mrchNo = parcel.readString()
        mrchName = parcel.readString()
        mrchPhoneNo = parcel.readString()
        consigneeName = parcel.readString()
        consigneePhoneNo = parcel.readString()
        consigneeAddress = parcel.readString()
        // Pairs with writeTypedList; a null list written there comes back as null.
        goodsInfos = parcel.createTypedArrayList(GoodsInfo.CREATOR)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(orderNo)
        parcel.writeString(orderTime)
        parcel.writeString(orderStatus)
        parcel.writeString(orderAmt)
        parcel.writeString(tradeTime)
        parcel.writeString(goodsStatus)
        parcel.writeString(goodsTime)
        parcel.writeString(mrchNo)
        parcel.writeString(mrchName)
        parcel.writeString(mrchPhoneNo)
        parcel.writeString(consigneeName)
        parcel.writeString(consigneePhoneNo)
        parcel.writeString(consigneeAddress)
        parcel.writeTypedList(goodsInfos)
    }

    override fun describeContents(): Int = 0

    override fun getName(): String = mrchName ?: ""

    override fun getPhone(): String = mrchPhoneNo ?: ""

    override fun getTime(): String = orderTime ?: ""

    /**
     * Order matters here. Any status other than PAID, null included, gives AWAIT_PAY even if the
     * goods were delivered. A PAID order is COMPLETE only when goodsStatus equals DELIVERIED;
     * otherwise it is AWAIT_DELIVERY.
     */
    override fun getState(): BillItemState = when {
        orderStatus != OrderStatus.PAID.code -> BillItemState.AWAIT_PAY
        goodsStatus == GoodsStatus.DELIVERIED.code -> BillItemState.COMPLETE
        else -> BillItemState.AWAIT_DELIVERY
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderInfo> = object : Parcelable.Creator<OrderInfo> {
            override fun createFromParcel(parcel: Parcel): OrderInfo = OrderInfo(parcel)

            override fun newArray(size: Int): Array<OrderInfo?> = arrayOfNulls(size)
        }
    }
}
