// Stand-in for the UI kit net.welvenia.android.uikit (not served): a bottom-sheet picker over up
// to three linked option lists (e.g. province, city, district). Items show IWheelEntity's text.
package net.welvenia.android.uikit.pickerview

import android.os.Bundle
import android.view.View
import com.zyyoona7.wheel.IWheelEntity
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.onClick

class OptionsPickerDialogFragment<T> : ActionSheetDialogFragment() {
    private var opt1: List<T> = emptyList()
    private var opt2: List<List<T>>? = null
    private var opt3: List<List<List<T>>>? = null
    private val positions = intArrayOf(0, 0, 0)
    private var pickerView: OptionsExtPickerView? = null
    private var positiveClickListener: (OptionsPickerDialogFragment<T>) -> Unit = { it.dismiss() }

    @get:JvmName("opt1Position") val opt1Pos: Int get() = positions[0]
    @get:JvmName("opt2Position") val opt2Pos: Int get() = positions[1]
    @get:JvmName("opt3Position") val opt3Pos: Int get() = positions[2]
    fun getOpt1Pos(): Int = opt1Pos
    fun getOpt2Pos(): Int = opt2Pos
    fun getOpt3Pos(): Int = opt3Pos

    fun setDefPositions(pos1: Int, pos2: Int = 0, pos3: Int = 0) {
        positions[0] = pos1; positions[1] = pos2; positions[2] = pos3
    }

    fun setLinkageData(data1: List<T>, data2: List<List<T>>? = null, data3: List<List<List<T>>>? = null) {
        opt1 = data1; opt2 = data2; opt3 = data3
    }

    fun setPositiveClickListener(listener: (OptionsPickerDialogFragment<T>) -> Unit) { positiveClickListener = listener }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentView(R.layout.uikit_picker_dialog_fragment)
        requireView().findViewById<View>(R.id.uikit_picker_cancel).onClick { dismiss() }
        requireView().findViewById<View>(R.id.uikit_picker_confirm).onClick { positiveClickListener(this) }
        pickerView = requireView().findViewById<OptionsExtPickerView>(R.id.uikit_picker_view).apply {
            labelOf = { _, item -> (item as? IWheelEntity)?.getWheelText() ?: item?.toString().orEmpty() }
            onColumnChanged = { column ->
                positions[column] = getPosition(column)
                for (c in column + 1 until 3) positions[c] = 0
                relink()
            }
            setColumns(columns())
        }
        relink()
    }

    /** The shown lists for the current positions, keeping each position inside its list. */
    private fun columns(): List<List<T>> {
        val result = ArrayList<List<T>>()
        fun add(items: List<T>) {
            positions[result.size] = if (items.isEmpty()) 0 else positions[result.size].coerceIn(0, items.size - 1)
            result.add(items)
        }
        add(opt1)
        opt2?.let { add(it.getOrNull(positions[0]).orEmpty()) }
        opt3?.let { add(it.getOrNull(positions[0])?.getOrNull(positions[1]).orEmpty()) }
        return result
    }

    private fun relink() {
        val view = pickerView ?: return
        columns().forEachIndexed { i, items ->
            view.setColumnData(i, items)
            view.setPosition(i, positions[i])
        }
    }
}
