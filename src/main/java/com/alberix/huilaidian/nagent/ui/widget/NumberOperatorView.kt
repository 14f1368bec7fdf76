/*
 * Builds its row in code: minus, a TextView for text mode, an input row of EditText plus an
 * optional % unit, and plus. setInputAble switches which value view is visible, setText writes to
 * both views, and getText reads whichever one is shown. Clicks on minus or plus only report
 * TYPE_DELETE or TYPE_ADD to the listener; the value changes only when the caller calls setText.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R

/**
 * 数值加减：减号、数值（文本模式显示 TextView，输入模式显示输入框 R.id.etInput 和单位）、加号。
 * 点击加减回调 TYPE_DELETE / TYPE_ADD，由调用方改值
 */
class NumberOperatorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    companion object {
        const val TYPE_DELETE = 1 //减少操作标识
        const val TYPE_ADD = 2 //增加操作标识
    }

    /**
     * Starts as a no-op. The click lambdas read this property at click time, so a listener set
     * later still takes effect.
     */
    private var mOperatorClickListener: (Int) -> Unit = {}
    /**
     * 8 dp in pixels. It is declared before the operators because their initializers read it, and
     * property initializers run from top to bottom.
     */
    private val padding = (resources.displayMetrics.density * 8).toInt()
    private val tvDelOperator = operator("－", TYPE_DELETE)
    private val tvAddOperator = operator("＋", TYPE_ADD)
    private val tvText = TextView(context).apply {
        gravity = Gravity.CENTER
        minEms = 3
    }
    private val etInput = EditText(context).apply {
        // A fixed id lets callers reach the input field with findViewById.
        id = R.id.etInput
        gravity = Gravity.CENTER
        isSingleLine = true
        minEms = 3
        // Accepts digits and a decimal point but no sign.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    private val tvUnit = TextView(context).apply {
        text = "%"
        visibility = View.GONE
    }
    private val lineInput = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        visibility = View.GONE
        addView(etInput)
        addView(tvUnit)
    }

    /**
     * Until setInputAble is called, the view is in text mode with both operators showing.
     */
    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(tvDelOperator)
        addView(tvText)
        addView(lineInput)
        addView(tvAddOperator)
    }

    private fun operator(text: String, type: Int) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setPadding(padding, 0, padding, 0)
        setOnClickListener { mOperatorClickListener(type) }
    }

    fun setOnOperatorClickListener(listener: (Int) -> Unit) {
        mOperatorClickListener = listener
    }

    // Input mode is taken to be active exactly when the plain text view is GONE.
    fun getInputAble(): Boolean = tvText.visibility == View.GONE

    /** 输入框模式显示加减号；文本模式隐藏加减号 */
    fun setInputAble(value: Boolean) {
        tvText.visibility = if (value) View.GONE else View.VISIBLE
        lineInput.visibility = if (value) View.VISIBLE else View.GONE
        setOperatorVisibility(if (value) View.VISIBLE else View.GONE)
    }

    fun setOperatorVisibility(visibility: Int) {
        tvDelOperator.visibility = visibility
        tvAddOperator.visibility = visibility
    }

    fun setHasUnit(value: Boolean) {
        tvUnit.visibility = if (value) View.VISIBLE else View.GONE
    }

    // Both views get the value so that switching modes keeps the same text.
    fun setText(value: CharSequence) {
        tvText.text = value
        etInput.setText(value)
    }

    /**
     * In input mode this returns a String copy of the field's current text, not the live Editable.
     */
    fun getText(): CharSequence = if (getInputAble()) etInput.text.toString() else tvText.text
}
