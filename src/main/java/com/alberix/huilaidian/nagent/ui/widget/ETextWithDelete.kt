/*
 * Adds a focus listener while keeping the inherited focus handling: the wrapper calls the
 * inherited onFocusChange first and then the caller's listener.
 */
package com.alberix.huilaidian.nagent.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * 带删除按钮的输入框（沿用 edittext 组件），可另加焦点监听而不替换删除按钮的显示逻辑
 */
class ETextWithDelete : com.alberix.android.widget.edittext.ETextWithDelete {

    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setFocusChangeListener(listener: (View, Boolean) -> Unit) {
        // Each call replaces the previous wrapper, so only the most recent listener runs.
        onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus ->
            onFocusChange(v, hasFocus)
            listener(v, hasFocus)
        }
    }
}
