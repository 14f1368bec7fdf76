package com.alberix.huilaidian.nagent.ui.bean

/**
 * Selectable item; isSelect is nullable, so null means unset.
 */
class SelectBean{
    var itemCode: String? = null
    var name: String? = null
    var isSelect: Boolean? = null
}
