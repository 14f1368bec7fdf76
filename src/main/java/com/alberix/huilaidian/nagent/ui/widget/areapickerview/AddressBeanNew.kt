/*
 * A single recursive node type that covers all three address levels, with the label used as the
 * wheel text.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

import com.zyyoona7.wheel.IWheelEntity

class AddressBeanNew : IWheelEntity {
    var superCode: String? = null
    var label: String? = null
    var value: String? = null
    var isStatus: Boolean = false
    var children: MutableList<AddressBeanNew>? = null

    @JvmName("getLabelFun")
    fun getLabel(): String? = label

    @JvmName("getValueFun")
    fun getValue(): String? = value

    override fun getWheelText(): String {
        return label ?: ""
    }
}
