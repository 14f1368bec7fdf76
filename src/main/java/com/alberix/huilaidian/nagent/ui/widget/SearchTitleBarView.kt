/*
 * Builds a horizontal title bar in code, with a back label on the left and a single-line search
 * field filling the rest. Every edit to the field reaches the one listener set through
 * setTextChangeListenr as the whole current text. addTextChangedListener and
 * removeTextChangedListener pass raw watchers straight to the field. Tapping back empties the
 * field first, and finishes the hosting Activity only when the field is already empty.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 搜索标题栏：返回键 + 搜索框。返回键先清空搜索内容，内容为空时关闭页面；输入变化回调当前文字
 */
class SearchTitleBarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), View.OnClickListener {

    interface OnTextValueChangListener {
        fun onTextValueChange(value: String)
    }

    private var textChangeListener: OnTextValueChangListener? = null

    val tvBack: TextView
    val input: EditText

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // 12dp in pixels, for example 36 px at density 3.0, used on all four sides of the back
        // label.
        val padding = (resources.displayMetrics.density * 12).toInt()
        tvBack = TextView(context).apply {
            text = "返回"
            setPadding(padding, padding, padding, padding)
            setOnClickListener(this@SearchTitleBarView)
        }
        input = EditText(context).apply {
            hint = "搜索"
            isSingleLine = true
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) {
                    // Fires after every change, including the clearing done by the back tap, so
                    // the listener then receives an empty string; a null Editable is also reported
                    // as an empty string.
                    textChangeListener?.onTextValueChange(s?.toString() ?: "")
                }
            })
        }
        addView(tvBack, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // Zero width with weight 1 lets the field take all the space the back label leaves.
        addView(input, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setTextChangeListenr(listener: OnTextValueChangListener) {
        textChangeListener = listener
    }

    fun addTextChangedListener(watcher: TextWatcher) {
        input.addTextChangedListener(watcher)
    }

    fun removeTextChangedListener(watcher: TextWatcher) {
        input.removeTextChangedListener(watcher)
    }

    override fun onClick(v: View) {
        if (v === tvBack) {
            // The cast is optional, so when the context is not itself an Activity, a tap on an
            // empty field does nothing.
            if (input.text.isNotEmpty()) input.setText("") else (context as? Activity)?.finish()
        }
    }
}
