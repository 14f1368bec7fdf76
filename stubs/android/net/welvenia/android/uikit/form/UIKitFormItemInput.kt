// Stand-in for the UI kit net.welvenia.android.uikit (not served): a form row with a label and an
// EditText; focus and text listeners go to the EditText.
package net.welvenia.android.uikit.form

import android.content.Context
import android.text.InputFilter
import android.text.TextWatcher
import android.text.method.DigitsKeyListener
import android.util.AttributeSet
import android.view.Gravity
import android.widget.EditText
import net.welvenia.android.uikit.R

class UIKitFormItemInput @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    UIKitFormItemView(context, attrs, defStyleAttr) {

    val editText: EditText = EditText(context).apply {
        gravity = Gravity.END or Gravity.CENTER_VERTICAL
        background = null
        setPadding(0, 0, 0, 0)
    }

    @get:JvmName("digitsValue") @set:JvmName("digitsValue")
    var digits: String? = null
        set(value) {
            field = value
            editText.keyListener = if (value.isNullOrEmpty()) null else DigitsKeyListener.getInstance(value)
            if (value.isNullOrEmpty()) editText.inputType = inputType
        }

    @get:JvmName("maxLengthValue") @set:JvmName("maxLengthValue")
    var maxLength: Int = -1
        set(value) {
            field = value
            editText.filters = if (value >= 0) arrayOf(InputFilter.LengthFilter(value)) else arrayOf()
        }

    @get:JvmName("inputTypeValue") @set:JvmName("inputTypeValue")
    var inputType: Int
        get() = editText.inputType
        set(value) {
            editText.inputType = value
            digits?.takeIf { it.isNotEmpty() }?.let { editText.keyListener = DigitsKeyListener.getInstance(it) }
        }

    init {
        buildRow(attrs, editText)
        val a = context.obtainStyledAttributes(attrs, R.styleable.UIKitFormItem)
        if (a.hasValue(R.styleable.UIKitFormItem_uikit_inputType)) inputType = a.getInt(R.styleable.UIKitFormItem_uikit_inputType, 0)
        maxLength = a.getInt(R.styleable.UIKitFormItem_uikit_maxLength, -1)
        setEditable(a.getBoolean(R.styleable.UIKitFormItem_uikit_editable, true))
        a.recycle()
    }

    fun setDigits(value: String?) { digits = value }
    fun setMaxLength(value: Int) { maxLength = value }
    fun setInputType(value: Int) { inputType = value }
    fun setMTextMaxLines(lines: Int) { editText.maxLines = lines; editText.isSingleLine = lines == 1 }

    fun setEditable(editable: Boolean) {
        editText.isFocusable = editable
        editText.isFocusableInTouchMode = editable
        editText.isCursorVisible = editable
    }

    fun addTextChangedListener(watcher: TextWatcher) = editText.addTextChangedListener(watcher)

    override fun setOnFocusChangeListener(l: OnFocusChangeListener?) {
        editText.onFocusChangeListener = l
    }
}
