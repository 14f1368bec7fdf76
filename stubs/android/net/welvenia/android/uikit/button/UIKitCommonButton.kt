// Stand-in for the UI kit net.welvenia.android.uikit (not served): the kit's main action button,
// blue when enabled, grey when disabled (unless the layout gives its own background/text color).
package net.welvenia.android.uikit.button

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import androidx.appcompat.widget.AppCompatButton
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt

class UIKitCommonButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.buttonStyle
) : AppCompatButton(context, attrs, defStyleAttr) {
    init {
        val ns = "http://schemas.android.com/apk/res/android"
        if (attrs?.getAttributeValue(ns, "background") == null) setBackgroundResource(R.drawable.uikit_bg_button)
        if (attrs?.getAttributeValue(ns, "textColor") == null) setTextColor(context.getColorStateList(R.color.uikit_button_text))
        if (attrs?.getAttributeValue(ns, "textSize") == null) setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        isAllCaps = false
        minHeight = 44.dpInt
        stateListAnimator = null
    }
}
