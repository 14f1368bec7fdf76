/*
 * Builds a horizontal table row like NagentTableItem from the view_nagent_tableitem_edit layout,
 * reading the same ITableItem attributes with the same black and 15 pixel fallbacks. Construction
 * reads the divider flag before inflating, then styles tvName, tvValue and ivArrow from XML. Its
 * properties forward straight to those views and keep no state, and NagentTableLayout queries
 * hasDividerBefore when placing dividers. Unlike NagentTableItem it registers no click callback on
 * the value.
 */
package com.alberix.huilaidian.nagent.ui.widget.table

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.alberix.huilaidian.nagent.R

import kotlinx.android.synthetic.main.view_nagent_tableitem_edit.view.*

class NagentTableItemEdit : LinearLayout, NagentTableLayout.ITableItem {

    var dividerBefore = false

    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {

        // Must stay before the ITableItem reads; it opens and recycles its own typed array for
        // PUB_ATTRS.
        initPubAttrs(context, attrs)

        LayoutInflater.from(context).inflate(R.layout.view_nagent_tableitem_edit, this, true)

        orientation = HORIZONTAL
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.ITableItem)
        val nameText = ta?.getString(R.styleable.ITableItem_itemNameText) ?: ""
        tvName.text = nameText
        val nameColor = ta?.getColorStateList(R.styleable.ITableItem_itemNameColor)
        tvName.setTextColor(nameColor ?: defaultColor())
        val nameSize = ta?.getDimensionPixelSize(R.styleable.ITableItem_itemNameSize, defaultSize())
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (nameSize ?: defaultSize()).toFloat())
        val valueText = ta?.getString(R.styleable.ITableItem_itemValueText) ?: ""
        tvValue.setText(valueText)
        val valueColor = ta?.getColorStateList(R.styleable.ITableItem_itemValueColor)
        tvValue?.setTextColor(valueColor ?: defaultColor())
        // An absent itemValueSize yields 15 px, applied in COMPLEX_UNIT_PX so it is not scaled
        // again.
        val valueSize = ta?.getDimensionPixelSize(R.styleable.ITableItem_itemValueSize, defaultSize())
        tvValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (valueSize ?: defaultSize()).toFloat())

        // The integer reaches ivArrow untouched, so the XML values must be View visibility
        // constants; GONE when absent.
        val arrowVisibility = ta?.getInt(R.styleable.ITableItem_itemArrowVisibility, View.GONE) ?: View.GONE
        this.arrowVisibility = arrowVisibility

        ta?.recycle()
    }

    private fun initPubAttrs(context: Context?, attrs: AttributeSet?) {
        val ta = context?.obtainStyledAttributes(attrs, PUB_ATTRS)
        // Index 0 refers to the single PUB_ATTRS entry, dividerBefore.
        dividerBefore = ta?.getBoolean(0, false) ?: false
        ta?.recycle()
    }

    var arrowVisibility : Int
        get() { return ivArrow?.visibility ?: View.GONE }
        set(value) { ivArrow?.visibility = value }

    var nameColor : ColorStateList
        get() { return tvName?.textColors ?: defaultColor() }
        set(value) { tvName?.setTextColor(value) }

    // Getter and setter both work in pixels, so a value read here can be written back unchanged.
    var nameSize : Float
        get() { return tvName?.textSize ?: defaultSize().toFloat() }
        set(value) { tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }

    var nameText : CharSequence
        get() { return tvName?.text ?: "" }
        set(value) { tvName?.text = value }

    var valueColor : ColorStateList
        get() { return tvValue?.textColors ?: defaultColor() }
        set(value) { tvValue?.setTextColor(value) }

    var valueSize : Float
        get() { return tvValue?.textSize ?: defaultSize().toFloat() }
        set(value) { tvValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value) }

    var valueText : CharSequence
        get() { return tvValue?.text ?: ""}
        set(value) { tvValue?.setText(value) }

    // Reports the flag from the dividerBefore attribute, or from a later assignment to the field;
    // NagentTableLayout reads it when deciding where dividers go.
    override fun hasDividerBefore(): Boolean {
        return this.dividerBefore
    }

    private fun defaultColor() = ColorStateList.valueOf(Color.BLACK)
    private fun defaultSize() = 15

    companion object {
        // Attributes shared by all table items
        val PUB_ATTRS = intArrayOf(R.attr.dividerBefore)
    }
}
