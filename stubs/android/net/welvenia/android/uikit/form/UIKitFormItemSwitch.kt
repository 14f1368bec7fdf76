// Stand-in for the UI kit net.welvenia.android.uikit (not served): a form row with a label and an
// on/off switch at its end.
package net.welvenia.android.uikit.form

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CompoundButton
import android.widget.Switch
import android.widget.TextView
import net.welvenia.android.uikit.onClick

class UIKitFormItemSwitch @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    UIKitFormItemView(context, attrs, defStyleAttr) {

    private val toggle = Switch(context)

    init {
        buildRow(attrs, TextView(context), toggle)
    }

    fun getToggleButton(): CompoundButton? = toggle

    /** The listener runs on a tap, after the switch has flipped. */
    fun setToggleButton(onClick: (View) -> Unit) = toggle.onClick(onClick)
}
