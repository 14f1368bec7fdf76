/*
 * Provides a RadioButton whose compound drawables are resized to a configured width and height
 * every time it is measured. The size comes from the irb_imgWidth and irb_imgHeight attributes,
 * read once in the two-argument constructor. onMeasure then sets the bounds of each drawable
 * present and reinstalls it.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.widget.RadioButton
import com.alberix.huilaidian.nagent.R
import com.scwang.smartrefresh.layout.util.SmartUtil

/**
 * describe:收益的描述
 *
 */
@SuppressLint("AppCompatCustomView")
class IncomeRadioButton:RadioButton {
    /**
     * This constructor reads no attributes, so both sizes stay 0 and any compound drawable gets
     * 0×0 bounds in onMeasure.
     */
    constructor(context: Context?) : super(context) {}

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.IncomeRadioButton)
        // The width and the height each default to 25dp converted to pixels.
        mImg_width = typedArray.getDimension(
            R.styleable.IncomeRadioButton_irb_imgWidth,
            SmartUtil.dp2px(25f).toFloat()
        )
        mImg_height = typedArray.getDimension(
            R.styleable.IncomeRadioButton_irb_imgHeight,
            SmartUtil.dp2px(25f).toFloat()
        )
        typedArray.recycle()
    }

    /**
     * Sizes are held in pixels as floats and truncated by toInt when bounds are set.
     */
    private var mImg_width = 0f
    private var mImg_height = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The array is ordered left, top, right, bottom, which the indices 0 to 3 follow.
        val drawables = compoundDrawables
        val leftDrawable: Drawable? = drawables[0]
        val topDrawable: Drawable? = drawables[1]
        val rightDrawable: Drawable? = drawables[2]
        val bottomDrawable: Drawable? = drawables[3]
        // Each branch calls setCompoundDrawables with only its own slot and null in the rest. When
        // several drawables are set, only the last one handled remains, in the order left, right,
        // top, bottom.
        if (null != leftDrawable) {
            leftDrawable.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(leftDrawable, null, null, null) //设置左图标
        }
        if (null != rightDrawable) {
            rightDrawable.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, null, rightDrawable, null)
        }
        if (null != topDrawable) {
            topDrawable.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, topDrawable, null, null) //设置上图标
        }
        if (null != bottomDrawable) {
            bottomDrawable.setBounds(0, 0, mImg_width.toInt(), mImg_height.toInt())
            setCompoundDrawables(null, null, null, bottomDrawable)
        }
    }
}
