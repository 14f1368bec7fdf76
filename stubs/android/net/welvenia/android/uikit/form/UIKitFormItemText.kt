// Stand-in for the UI kit net.welvenia.android.uikit (not served): a form row showing a label and
// a read-only value, with an optional right icon (arrow).
package net.welvenia.android.uikit.form

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.TextView

class UIKitFormItemText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    UIKitFormItemView(context, attrs, defStyleAttr) {
    init {
        buildRow(attrs, TextView(context).apply { gravity = Gravity.END or Gravity.CENTER_VERTICAL })
    }
}
