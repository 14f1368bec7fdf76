/*
 * Builds one horizontal table row holding a name text, a value text and an arrow image, and styles
 * them from XML at construction. Every constructor runs init, which first reads the shared
 * dividerBefore flag, then inflates the layout and applies the ITableItem attributes, falling back
 * to black and 15 pixels. The properties after init keep no state of their own: each reads or
 * writes the inflated views directly. NagentTableLayout asks hasDividerBefore when placing
 * dividers, and clicks on the value text go to a replaceable callback.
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

import kotlinx.android.synthetic.main.view_nagent_tableitem.view.*

class NagentTableItem : LinearLayout, NagentTableLayout.ITableItem {

    var dividerBefore = false
    // Read at click time, so replacing it takes effect without re-registering; the empty default
    // makes clicks before any listener is set do nothing.
    private var onValueClickListener: () -> Unit = {}

    constructor(context: Context?) : super(context) {
        init(context, null)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context, attrs)
    }

    private fun init(context: Context?, attrs: AttributeSet?) {

        // Runs before inflation with its own typed array for PUB_ATTRS, separate from the
        // ITableItem array read below.
        initPubAttrs(context, attrs)

        // Attaching the inflated children to this view is what lets tvName, tvValue and ivArrow
        // resolve below.
        LayoutInflater.from(context).inflate(R.layout.view_nagent_tableitem, this, true)

        orientation = HORIZONTAL
        val ta = context?.obtainStyledAttributes(attrs, R.styleable.ITableItem)
        val nameText = ta?.getString(R.styleable.ITableItem_itemNameText) ?: ""
        tvName.text = nameText
        val nameColor = ta?.getColorStateList(R.styleable.ITableItem_itemNameColor)
        tvName.setTextColor(nameColor ?: defaultColor())
        // The default is already in pixels, so an absent itemNameSize gives 15 px rather than 15
        // sp, and COMPLEX_UNIT_PX keeps it from being scaled again.
        val nameSize =
            ta?.getDimensionPixelSize(R.styleable.ITableItem_itemNameSize, defaultSize())
        tvName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (nameSize ?: defaultSize()).toFloat())
        val valueText = ta?.getString(R.styleable.ITableItem_itemValueText) ?: ""
        tvValue.text = valueText
        val valueColor = ta?.getColorStateList(R.styleable.ITableItem_itemValueColor)
        tvValue?.setTextColor(valueColor ?: defaultColor())
        val valueSize =
            ta?.getDimensionPixelSize(R.styleable.ITableItem_itemValueSize, defaultSize())
        tvValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, (valueSize ?: defaultSize()).toFloat())

        // The raw int goes to ivArrow unchanged, so the attribute values must be View visibility
        // constants; GONE when absent.
        val arrowVisibility =
            ta?.getInt(R.styleable.ITableItem_itemArrowVisibility, View.GONE) ?: View.GONE
        this.arrowVisibility = arrowVisibility

        // Recycled only after every read; the typed array must not be used past this point.
        ta?.recycle()

        tvValue.setOnClickListener {
            onValueClickListener()
        }
    }

    private fun initPubAttrs(context: Context?, attrs: AttributeSet?) {
        val ta = context?.obtainStyledAttributes(attrs, PUB_ATTRS)
        // Index 0 is the single entry of PUB_ATTRS; adding entries means keeping that array sorted
        // and adjusting these indices.
        dividerBefore = ta?.getBoolean(0, false) ?: false
        ta?.recycle()
    }

    var arrowVisibility: Int
        get() {
            return ivArrow?.visibility ?: View.GONE
        }
        set(value) {
            ivArrow?.visibility = value
        }

    var nameColor: ColorStateList
        get() {
            return tvName?.textColors ?: defaultColor()
        }
        set(value) {
            tvName?.setTextColor(value)
        }

    // Pixels both ways: the getter returns TextView.textSize in pixels, so setting 30f reads back
    // as 30f.
    var nameSize: Float
        get() {
            return tvName?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            tvName?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    var nameText: CharSequence
        get() {
            return tvName?.text ?: ""
        }
        set(value) {
            tvName?.text = value
        }

    var valueColor: ColorStateList
        get() {
            return tvValue?.textColors ?: defaultColor()
        }
        set(value) {
            tvValue?.setTextColor(value)
        }

    var valueSize: Float
        get() {
            return tvValue?.textSize ?: defaultSize().toFloat()
        }
        set(value) {
            tvValue?.setTextSize(TypedValue.COMPLEX_UNIT_PX, value)
        }

    var valueText: CharSequence
        get() {
            return tvValue?.text ?: ""
        }
        set(value) {
            tvValue?.text = value
        }

    // The JvmName keeps this function apart on the JVM from the setter generated for the nameColor
    // property, which has the same signature.
    @JvmName("setNameColorFun")
    fun setNameColor(color: ColorStateList) {
        nameColor = color
    }

    /** 像素 */
    @JvmName("setNameSizeFun")
    fun setNameSize(size: Int) {
        // Whole pixels widened to Float, e.g. 24 becomes 24f passed to nameSize.
        nameSize = size.toFloat()
    }

    @JvmName("setNameTextFun")
    fun setNameText(text: CharSequence) {
        nameText = text
    }

    @JvmName("setValueColorFun")
    fun setValueColor(color: ColorStateList) {
        valueColor = color
    }

    /** 像素 */
    @JvmName("setValueSizeFun")
    fun setValueSize(size: Int) {
        valueSize = size.toFloat()
    }

    @JvmName("setValueTextFun")
    fun setValueText(text: CharSequence) {
        valueText = text
    }

    @JvmName("setDividerBeforeFun")
    fun setDividerBefore(before: Boolean) {
        dividerBefore = before
    }

    override fun hasDividerBefore(): Boolean {
        return this.dividerBefore
    }

    // Stores the callback and re-registers a listener on tvValue that calls through the field, so
    // the latest callback is used.
    fun setOnValueClickListener(listener: () -> Unit) {
        this.onValueClickListener = listener
        tvValue?.setOnClickListener {
            onValueClickListener()
        }
    }

    // Fallbacks for absent attributes or a null view lookup; the size is in pixels.
    private fun defaultColor() = ColorStateList.valueOf(Color.BLACK)
    private fun defaultSize() = 15

    companion object {
        // Attributes shared by all table items
        val PUB_ATTRS = intArrayOf(R.attr.dividerBefore)
    }
}
