// Stand-in for the UI kit net.welvenia.android.uikit (not served): base of the form rows. It adds
// no children itself; subclasses build a row (icon and label, value, unit, arrow) with buildRow.
package net.welvenia.android.uikit.form

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt

open class UIKitFormItemView : LinearLayout {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    protected var labelView: TextView? = null
    protected var valueView: TextView? = null
    protected var unitView: TextView? = null
    protected var rightIconView: ImageView? = null
    private var label: CharSequence? = null
    private var required = false

    @get:JvmName("textValue") @set:JvmName("textValue")
    var text: CharSequence?
        get() = valueView?.text
        set(value) { valueView?.text = value }

    fun getText(): CharSequence = text ?: ""
    fun setText(value: CharSequence?) { text = value }

    fun setLabel(value: CharSequence?) {
        label = value
        labelView?.text = if (!required) value ?: "" else SpannableStringBuilder("*").apply {
            setSpan(ForegroundColorSpan(context.getColor(R.color.uikit_required)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(value ?: "")
        }
    }

    fun setHint(hint: CharSequence?) { valueView?.hint = hint }
    fun setTextColor(color: Int) { valueView?.setTextColor(color) }
    fun setLeftIcon(drawable: Drawable?) {
        drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
        labelView?.setCompoundDrawablesRelative(drawable, null, null, null)
    }

    fun setRightIcon(drawable: Drawable?) {
        rightIconView?.setImageDrawable(drawable)
        rightIconView?.visibility = if (drawable == null) View.GONE else View.VISIBLE
    }

    /** Lays out label, the given value view (and extra views after it), unit and arrow from the UIKitFormItem attributes. */
    protected fun buildRow(attrs: AttributeSet?, value: TextView, vararg middle: View) {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = 50.dpInt
        setPadding(16.dpInt, 0, 16.dpInt, 0)
        if (background == null) setBackgroundColor(Color.WHITE)
        val a: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.UIKitFormItem)
        labelView = TextView(context).apply {
            setTextColor(context.getColor(R.color.uikit_text_primary))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
            compoundDrawablePadding = 6.dpInt
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 12.dpInt, 12.dpInt, 12.dpInt)
        }
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        valueView = value.apply {
            setTextColor(context.getColor(R.color.uikit_text_secondary))
            setHintTextColor(context.getColor(R.color.uikit_text_hint))
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        }
        addView(value, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        middle.forEach { addView(it) }
        unitView = TextView(context).apply {
            setTextColor(context.getColor(R.color.uikit_text_primary))
            setPadding(6.dpInt, 0, 0, 0)
            text = a.getString(R.styleable.UIKitFormItem_uikit_unit)
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
        addView(unitView)
        rightIconView = ImageView(context).apply { setPadding(6.dpInt, 0, 0, 0) }
        addView(rightIconView)
        required = a.getBoolean(R.styleable.UIKitFormItem_uikit_required, false)
        setLabel(a.getString(R.styleable.UIKitFormItem_uikit_label))
        text = a.getString(R.styleable.UIKitFormItem_uikit_text)
        setHint(a.getString(R.styleable.UIKitFormItem_uikit_hint))
        setLeftIcon(a.getDrawable(R.styleable.UIKitFormItem_uikit_leftIcon))
        setRightIcon(if (a.getBoolean(R.styleable.UIKitFormItem_uikit_showArrow, false)) context.getDrawable(R.drawable.uikit_ic_arrow_right) else null)
        a.recycle()
    }
}
