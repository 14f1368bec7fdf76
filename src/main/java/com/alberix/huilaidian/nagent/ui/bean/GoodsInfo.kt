/*
 * Carries one product line (model code, model name, quantity and unit price, all nullable strings)
 * between Android components as a Parcelable. The parcel constructor and writeToParcel must handle
 * the four fields in the same order, because each value is matched to a field only by its
 * position.
 */
package com.alberix.huilaidian.nagent.ui.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 商品信息
 */
class GoodsInfo() : Parcelable {
    var modelCode: String? = null   //商品型号编码
    var modelName: String? = null   //产品型号中文描述
    var goodsNum: String? = null    //商品数量
    var goodsPrice: String? = null  //商品单价

    /**
     * Reads fields in the order writeToParcel wrote them; reordering either side puts values into
     * the wrong fields.
     */
    constructor(parcel: Parcel) : this() {
        modelCode = parcel.readString()
        modelName = parcel.readString()
        goodsNum = parcel.readString()
        goodsPrice = parcel.readString()

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(modelCode)
        parcel.writeString(modelName)
        parcel.writeString(goodsNum)
        parcel.writeString(goodsPrice)

    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        const val TYPE_GAN_MODEL_CODE = "01"

        @JvmField
        val CREATOR: Parcelable.Creator<GoodsInfo> = object : Parcelable.Creator<GoodsInfo> {
            override fun createFromParcel(parcel: Parcel): GoodsInfo {
                return GoodsInfo(parcel)
            }

            override fun newArray(size: Int): Array<GoodsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }


}
