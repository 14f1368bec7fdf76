/*
 * Holds a three-level address tree for the area pickers: each top-level entry has a list of
 * CityBean, and each CityBean has a list of AreaBean.
 */
package com.alberix.huilaidian.nagent.ui.widget.areapickerview

class AddressBean {
    var superCode: String? = null
    var label: String? = null
    var value: String? = null
    /**
     * The list adapters read isStatus to choose the highlight colour for a row.
     */
    var isStatus: Boolean = false
    var children: MutableList<CityBean>? = null

    class CityBean {

        var superCode: String? = null
        var label: String? = null
        var value: String? = null
        var isStatus: Boolean = false
        var children: MutableList<AreaBean>? = null

        class AreaBean {

            var superCode: String? = null
            var label: String? = null
            var value: String? = null
            var isStatus: Boolean = false
        }
    }
}
