/*
 * A LinearLayout that acts as a NagentTableLayout.ITableItem and reports through hasDividerBefore
 * the flag it reads from the first entry of NagentTableItem.PUB_ATTRS when constructed.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 表格布局
 */
class NagentTableLinearLayout : LinearLayout, NagentTableLayout.ITableItem {
    var dividerBefore = false

    /**
     * This constructor passes no attrs, so dividerBefore starts false and can only change through
     * the public setter.
     */
    constructor(context: Context?) : super(context) {
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(
        context: Context?,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet? = null) {
        initPubAttrs(context, attrs)
    }

    private fun initPubAttrs(context: Context?, attrs: AttributeSet?) {
        // 属性赋值
        val array = context?.obtainStyledAttributes(attrs, NagentTableItem.PUB_ATTRS)
        // Index 0 is the first attribute in PUB_ATTRS; a null context or an unset attribute both
        // give false.
        dividerBefore = array?.getBoolean(0, false) ?: false
        array?.recycle()
    }

    override fun hasDividerBefore(): Boolean {
        return dividerBefore
    }
}
