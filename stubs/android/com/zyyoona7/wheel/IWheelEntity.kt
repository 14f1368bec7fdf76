// Stand-in for zyyoona7 WheelView: IWheelEntity, an item that supplies its own wheel text.
package com.zyyoona7.wheel

interface IWheelEntity {
    fun getWheelText(): String
}
