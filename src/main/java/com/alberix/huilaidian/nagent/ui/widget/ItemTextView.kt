/*
 * Shows a title and value pair with a divider, inflated into this FrameLayout and styled from the
 * ItemTextView XML attributes, with the top-level helpers as defaults when an attribute is absent.
 * After construction, each getter and setter pair looks its child up by id on every call and falls
 * back to a default when that child is missing. Sizes read and written through these accessors are
 * in pixels.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import kotlinx.android.synthetic.main.view_item_textview.view.*

class ItemTextView : FrameLayout {

    // Both arguments are force-unwrapped, so a null context or null attrs throws
    // NullPointerException; neither constructor works without attributes.
    constructor(context: Context?,attrs: AttributeSet?):super(context!!,attrs!!){
        initView(attrs!!)
    }

    constructor(context: Context,attrs:AttributeSet,defStyle:Int):super(context,attrs,defStyle){
        initView(attrs)
    }

    // Inflates before reading attributes, since the synthetic lookups tvItemTitle, tvValue and
    // viewLine need the children to exist; the typed array is recycled at the end.
    fun initView(attrs:AttributeSet){
        LayoutInflater.from(context).inflate(R.layout.view_item_textview,this)
        val array = context?.obtainStyledAttributes(attrs, R.styleable.ItemTextView)
        val value = array?.getString(R.styleable.ItemTextView_ita_rightTxt) ?: ""
        val title = array?.getString(R.styleable.ItemTextView_ita_title) ?: ""

        tvItemTitle.text = title
        val titleColor = array?.getColorStateList(R.styleable.ItemTextView_ita_titleColor)
        // The title defaults to defaultItemTitleColor, while the value below defaults to the
        // darker defaultColor.
        tvItemTitle.setTextColor(titleColor ?: defaultItemTitleColor())
        // A size set in XML is read in pixels and applied as pixels; the default size is applied as sp.
        val titleSize: Int? = array?.getDimensionPixelSize(R.styleable.ItemTextView_ita_titleSize, defaultSize())
        tvItemTitle.setTextSize(if (array?.hasValue(R.styleable.ItemTextView_ita_titleSize) == true) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, (titleSize ?: defaultSize()).toFloat())

        tvValue?.text = value
        val textColor = array?.getColorStateList(R.styleable.ItemTextView_ita_rightColor)
        tvValue?.setTextColor(textColor ?: defaultColor())
        val textSize: Int? = array?.getDimensionPixelSize(R.styleable.ItemTextView_ita_rightSize, defaultSize())
        tvValue?.setTextSize(if (array?.hasValue(R.styleable.ItemTextView_ita_rightSize) == true) TypedValue.COMPLEX_UNIT_PX else TypedValue.COMPLEX_UNIT_SP, (textSize ?: defaultSize()).toFloat())

        // Value text is not selectable unless ita_rightIsSelectable is true.
        val textIsSelectable:Boolean? = array?.getBoolean(R.styleable.ItemTextView_ita_rightIsSelectable, false)
        tvValue.setTextIsSelectable(textIsSelectable ?:false)


        // The attribute is used as a View visibility constant; the default 0 means VISIBLE.
        viewLine.visibility = array?.getInt(R.styleable.ItemTextView_ita_lineType, 0) ?:0
        array?.recycle()
    }

    fun getNameText():CharSequence{
       return findViewById<TextView>(R.id.tvItemTitle)?.text ?:""
    }

    fun setNameText(value:CharSequence){
        findViewById<TextView>(R.id.tvItemTitle)?.text =  value
    }

    fun getNameColor():ColorStateList{
        return findViewById<TextView>(R.id.tvItemTitle)?.textColors ?: defaultColor()
    }
    fun setNameColor(value:ColorStateList){
        findViewById<TextView>(R.id.tvItemTitle)?.setTextColor(value)
    }

    fun getNameSize():Float{
        // TextView.textSize is in pixels; when the view is missing, the fallback 14 is also
        // returned as a pixel value.
        return findViewById<TextView>(R.id.tvItemTitle)?.textSize ?: defaultSize().toFloat()
    }
    fun setNameSize(size:Float){
        // These setters take raw pixels, so they match getNameSize and
        // getValueSize.
        findViewById<TextView>(R.id.tvItemTitle)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }


    fun getValueText():CharSequence{
        return findViewById<TextView>(R.id.tvValue)?.text ?:""
    }

    fun setValueText(value:CharSequence){
        findViewById<TextView>(R.id.tvValue)?.text =  value
    }

    fun getValueColor():ColorStateList{
        return findViewById<TextView>(R.id.tvValue)?.textColors ?:defaultColor()
    }
    fun setValueColor(value:ColorStateList){
        findViewById<TextView>(R.id.tvValue)?.setTextColor(value)
    }

    fun getValueSize():Float{
        return findViewById<TextView>(R.id.tvValue)?.textSize ?: defaultSize().toFloat()
    }
    fun setValueSize(size:Float){
        findViewById<TextView>(R.id.tvValue)?.setTextSize(TypedValue.COMPLEX_UNIT_PX, size)
    }

    // Reads and writes viewLine's visibility, returning GONE when it is absent.
    fun getArrowVisibility():Int{
        return findViewById<View>(R.id.viewLine)?.visibility ?: View.GONE
    }
    fun setArrowVisibility(visibility:Int){
        findViewById<View>(R.id.viewLine)?.visibility = visibility
    }

}
