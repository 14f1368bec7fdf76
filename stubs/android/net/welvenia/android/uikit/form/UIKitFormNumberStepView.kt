// Stand-in for the UI kit net.welvenia.android.uikit (not served): a form row with a label and a
// number between minus and plus buttons, either stepped by the caller or bounded by min and max.
package net.welvenia.android.uikit.form

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick
import java.math.BigDecimal
import java.math.RoundingMode

class UIKitFormNumberStepView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    UIKitFormItemView(context, attrs, defStyleAttr) {

    private val minus = stepButton("－")
    private val plus = stepButton("＋")
    private val input = EditText(context).apply {
        gravity = Gravity.CENTER
        minWidth = 64.dpInt
        background = null
        isSingleLine = true
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
    private var changeWatcher: TextWatcher? = null

    @get:JvmName("mTextValue") @set:JvmName("mTextValue")
    var mText: CharSequence?
        get() = input.text
        set(value) { input.setText(value) }

    init {
        val spacer = TextView(context)
        buildRow(attrs, spacer, minus, input, plus)
        input.setText(spacer.text)
        spacer.text = null
        spacer.hint = null
        valueView = input
        input.setTextColor(context.getColorStateList(R.color.uikit_input_text))
        if (unitView?.text.isNullOrEmpty()) unitView?.text = "%"
    }

    fun getMText(): CharSequence = mText ?: ""
    fun setMText(value: CharSequence?) { mText = value }
    fun setMLabel(value: CharSequence?) = setLabel(value)
    fun setInputAble(able: Boolean) { input.isEnabled = able }
    fun setHasUnit(hasUnit: Boolean) { unitView?.visibility = if (hasUnit) View.VISIBLE else View.GONE }

    fun setStepperEnabled(enabled: Boolean) {
        minus.isEnabled = enabled
        plus.isEnabled = enabled
    }

    fun setOperatorClickListener(increaseClickListener: (View) -> Unit, decreaseClickListener: (View) -> Unit) {
        plus.onClick(increaseClickListener)
        minus.onClick(decreaseClickListener)
    }

    /** Steps by 0.01 within [min, max], starting from defValue; onChange gets every edit of the number. */
    fun setDoubleOperatorClickListener(min: Double, max: Double, defValue: String?, onChange: (Editable?) -> Unit = {}) {
        defValue?.let { mText = it }
        val step = { delta: Double ->
            val now = mText?.toString()?.toDoubleOrNull() ?: min
            val next = (now + delta).coerceIn(min, maxOf(min, max))
            mText = BigDecimal(next).setScale(2, RoundingMode.HALF_UP).toPlainString()
        }
        plus.onClick { step(0.01) }
        minus.onClick { step(-0.01) }
        changeWatcher?.let { input.removeTextChangedListener(it) }
        changeWatcher = object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = onChange(s)
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        }.also { input.addTextChangedListener(it) }
    }

    private fun stepButton(sign: String) = TextView(context).apply {
        text = sign
        gravity = Gravity.CENTER
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
        setTextColor(context.getColorStateList(R.color.uikit_action_text))
        setBackgroundResource(R.drawable.uikit_bg_step)
        layoutParams = LayoutParams(32.dpInt, 32.dpInt)
    }
}
