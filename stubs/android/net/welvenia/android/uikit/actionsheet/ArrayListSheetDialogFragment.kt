// Stand-in for the UI kit net.welvenia.android.uikit (not served): a bottom sheet listing items,
// the selected one highlighted, with an optional cancel row.
package net.welvenia.android.uikit.actionsheet

import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.dpInt
import net.welvenia.android.uikit.onClick

class ArrayListSheetDialogFragment<T> : ActionSheetDialogFragment() {
    @set:JvmName("dataValue")
    var data: List<T> = emptyList()

    private var selectedPosition = -1
    private var negativeText: CharSequence? = null
    private var displayConverter: (T) -> CharSequence = { it.toString() }
    private var itemClickListener: (DialogFragment, Int) -> Unit = { dialog, _ -> dialog.dismiss() }

    fun setData(data: List<T>) { this.data = data }
    fun setItemSelectedPosition(position: Int) { selectedPosition = position }
    fun setItemDisplayConverter(converter: (T) -> CharSequence) { displayConverter = converter }
    fun setItemClickListener(listener: (DialogFragment, Int) -> Unit) { itemClickListener = listener }
    fun addNegativeButton(text: CharSequence = "取消") { negativeText = text }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctx = requireContext()
        val list = LinearLayout(ctx).apply { orientation = LinearLayout.VERTICAL }
        data.forEachIndexed { index, item ->
            list.addView(row(displayConverter(item), index == selectedPosition).apply {
                onClick { itemClickListener(this@ArrayListSheetDialogFragment, index) }
            })
        }
        val root = LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            addView(ScrollView(ctx).apply { addView(list) }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            negativeText?.let { text ->
                addView(View(ctx).apply { setBackgroundColor(ctx.getColor(R.color.uikit_divider)) },
                    LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8.dpInt))
                addView(row(text, false).apply { onClick { dismiss() } })
            }
        }
        setContentView(root)
    }

    private fun row(text: CharSequence, selected: Boolean) = TextView(requireContext()).apply {
        this.text = text
        gravity = Gravity.CENTER
        minHeight = 50.dpInt
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        setTextColor(context.getColor(if (selected) R.color.uikit_primary else R.color.uikit_text_primary))
        setBackgroundResource(R.drawable.uikit_bg_item)
        layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
