// Stand-in for the UI kit net.welvenia.android.uikit (not served): up to six wheel columns side by
// side (NumberPickers). After a user change, onColumnChanged runs first (so the owner can relink
// the other columns), then the selected listener gets position and item of all six columns
// (-1 and null for absent ones).
package net.welvenia.android.uikit.pickerview

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.zyyoona7.picker.listener.OnPickerScrollStateChangedListener

typealias OnOptionsExtSelectedListener =
    (Int, Any?, Int, Any?, Int, Any?, Int, Any?, Int, Any?, Int, Any?) -> Unit

class OptionsExtPickerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val pickers = ArrayList<NumberPicker>()
    private var columns: List<List<Any?>> = emptyList()
    private var selectedListener: OnOptionsExtSelectedListener? = null
    private var scrollListener: OnPickerScrollStateChangedListener? = null
    var labelOf: (column: Int, item: Any?) -> String = { _, item -> item.toString() }
    var onColumnChanged: (column: Int) -> Unit = {}

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
    }

    fun setColumns(data: List<List<Any?>>) {
        while (pickers.size > data.size) removeView(pickers.removeAt(pickers.size - 1))
        while (pickers.size < data.size) {
            val column = pickers.size
            pickers.add(NumberPicker(context).apply {
                descendantFocusability = FOCUS_BLOCK_DESCENDANTS
                wrapSelectorWheel = false
                setOnValueChangedListener { _, _, _ -> notifyChanged(column) }
                setOnScrollListener { _, state -> scrollListener?.onScrollStateChanged(state) }
            }.also { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) })
        }
        columns = data.toList()
        data.forEachIndexed { i, items -> setColumnData(i, items) }
    }

    /** New items for one column; the position stays where it was, limited to the new size. */
    fun setColumnData(column: Int, items: List<Any?>) {
        val picker = pickers.getOrNull(column) ?: return
        columns = columns.toMutableList().also { it[column] = items }
        val labels = if (items.isEmpty()) arrayOf("") else Array(items.size) { labelOf(column, items[it]) }
        val old = picker.value
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = labels.size - 1
        picker.displayedValues = labels
        picker.value = old.coerceIn(0, labels.size - 1)
    }

    fun getPosition(column: Int): Int =
        if (columns.getOrNull(column).isNullOrEmpty()) -1 else pickers[column].value

    fun setPosition(column: Int, position: Int) {
        pickers.getOrNull(column)?.let { it.value = position.coerceIn(it.minValue, it.maxValue) }
    }

    fun getItem(column: Int): Any? = getPosition(column).let { if (it < 0) null else columns[column][it] }

    fun setOnOptionsExtSelectedListener(listener: OnOptionsExtSelectedListener?) { selectedListener = listener }

    fun setOnPickerScrollStateChangedListener(listener: OnPickerScrollStateChangedListener?) { scrollListener = listener }

    private fun notifyChanged(column: Int) {
        onColumnChanged(column)
        selectedListener?.invoke(
            getPosition(0), getItem(0), getPosition(1), getItem(1), getPosition(2), getItem(2),
            getPosition(3), getItem(3), getPosition(4), getItem(4), getPosition(5), getItem(5)
        )
    }
}
