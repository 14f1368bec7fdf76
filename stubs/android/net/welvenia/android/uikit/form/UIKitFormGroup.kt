// Stand-in for the UI kit net.welvenia.android.uikit (not served): a vertical group of form rows
// with an optional title above them and dividers between them.
package net.welvenia.android.uikit.form

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt

class UIKitFormGroup @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    init {
        orientation = VERTICAL
        dividerDrawable = GradientDrawable().apply { setColor(context.getColor(R.color.uikit_divider)); setSize(1, 1) }
        showDividers = SHOW_DIVIDER_MIDDLE
        val a = context.obtainStyledAttributes(attrs, R.styleable.UIKitFormGroup)
        a.getString(R.styleable.UIKitFormGroup_uikit_groupTitle)?.let { title ->
            addView(TextView(context).apply {
                text = title
                setTextColor(context.getColor(R.color.uikit_text_hint))
                setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                setBackgroundColor(context.getColor(R.color.uikit_page))
                setPadding(16.dpInt, 12.dpInt, 16.dpInt, 8.dpInt)
            })
        }
        a.recycle()
    }
}
