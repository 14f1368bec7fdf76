// Stand-in for the UI kit net.welvenia.android.uikit (not served): a bottom-sheet date/time
// picker, one wheel per shown field (year ... second), limited to [startTime, endTime].
package net.welvenia.android.uikit.pickerview

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import java.util.Calendar
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.onClick

fun Calendar?.cloneTime(): Calendar? = this?.clone() as Calendar?

open class TimePickerDialogFragment : ActionSheetDialogFragment() {
    var showYear = true
    var showMonth = true
    var showDay = true
    var showHour = false
    var showMinute = false
    var showSecond = false

    private var startTime: Calendar = Calendar.getInstance().apply { set(1900, Calendar.JANUARY, 1, 0, 0, 0) }
    private var endTime: Calendar = Calendar.getInstance().apply { set(2100, Calendar.DECEMBER, 31, 23, 59, 59) }
    private var time: Calendar = Calendar.getInstance()
    private var fields: List<Int> = emptyList()
    private var optData: List<List<Int>> = emptyList()
    var mPickerView: OptionsExtPickerView? = null
    private var timePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit = { d, _ -> d.dismiss() }
    private var positiveClickListener: (TimePickerDialogFragment) -> Unit = { timePositiveClickListener(it, it.pickerTime) }

    /** The time the wheels show (the last set time before the view exists). */
    val pickerTime: Calendar
        get() {
            val view = mPickerView ?: return clamp(time)
            val values = IntArray(FIELDS.size) { time[FIELDS[it]] }
            fields.forEachIndexed { i, f -> (view.getItem(i) as? Int)?.let { values[FIELDS.indexOf(f)] = it } }
            return clamp(compose(values))
        }

    fun setType(year: Boolean, month: Boolean, day: Boolean, hour: Boolean = false, minute: Boolean = false, second: Boolean = false) {
        showYear = year; showMonth = month; showDay = day; showHour = hour; showMinute = minute; showSecond = second
    }

    fun setStartTime(start: Calendar) { startTime = start.clone() as Calendar }
    fun setEndTime(end: Calendar) { endTime = end.clone() as Calendar }
    fun setTime(t: Calendar) { time = t.clone() as Calendar }
    fun setPositiveClickListener(listener: (TimePickerDialogFragment) -> Unit) { positiveClickListener = listener }
    fun setTimePositiveClickListener(listener: (TimePickerDialogFragment, Calendar) -> Unit) { timePositiveClickListener = listener }

    /** Layout shown between the buttons and the wheels; 0 for none. */
    open fun getCustomViewId(): Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentView(R.layout.uikit_picker_dialog_fragment)
        getCustomViewId().takeIf { it != 0 }?.let {
            layoutInflater.inflate(it, requireView().findViewById<ViewGroup>(R.id.uikit_picker_custom), true)
        }
        requireView().findViewById<View>(R.id.uikit_picker_cancel).onClick { dismiss() }
        requireView().findViewById<View>(R.id.uikit_picker_confirm).onClick { positiveClickListener(this) }
        mPickerView = requireView().findViewById<OptionsExtPickerView>(R.id.uikit_picker_view)?.apply {
            labelOf = { column, item -> label(fields[column], item as Int) }
            onColumnChanged = { relink(pickerTime) }
        }
        initOptData()
        initPickerData()
        initDefPositions()
    }

    /** Works out the shown fields and their values around the current time. */
    fun initOptData() {
        fields = listOf(showYear, showMonth, showDay, showHour, showMinute, showSecond)
            .mapIndexedNotNull { i, shown -> if (shown) FIELDS[i] else null }
        val t = clamp(time)
        optData = fields.map { range(it, t).toList() }
    }

    fun initPickerData() {
        mPickerView?.setColumns(optData)
    }

    /** Moves the wheels to the set time. */
    fun initDefPositions() {
        relink(clamp(time))
    }

    private fun relink(t: Calendar) {
        val view = mPickerView ?: return
        fields.forEachIndexed { i, f ->
            val values = range(f, t).toList()
            view.setColumnData(i, values)
            view.setPosition(i, values.indexOf(t[f]).coerceAtLeast(0))
        }
    }

    private fun range(field: Int, t: Calendar): IntRange {
        val atStartYear = t[Calendar.YEAR] == startTime[Calendar.YEAR]
        val atEndYear = t[Calendar.YEAR] == endTime[Calendar.YEAR]
        return when (field) {
            Calendar.YEAR -> startTime[Calendar.YEAR]..endTime[Calendar.YEAR]
            Calendar.MONTH -> (if (atStartYear) startTime[Calendar.MONTH] else 0)..(if (atEndYear) endTime[Calendar.MONTH] else 11)
            Calendar.DAY_OF_MONTH ->
                (if (atStartYear && t[Calendar.MONTH] == startTime[Calendar.MONTH]) startTime[Calendar.DAY_OF_MONTH] else 1)..
                    (if (atEndYear && t[Calendar.MONTH] == endTime[Calendar.MONTH]) endTime[Calendar.DAY_OF_MONTH]
                    else t.getActualMaximum(Calendar.DAY_OF_MONTH))
            Calendar.HOUR_OF_DAY -> 0..23
            else -> 0..59
        }
    }

    private fun compose(v: IntArray): Calendar = Calendar.getInstance().apply {
        clear()
        set(v[0], v[1], 1, v[3], v[4], v[5])
        set(Calendar.DAY_OF_MONTH, v[2].coerceIn(1, getActualMaximum(Calendar.DAY_OF_MONTH)))
    }

    private fun clamp(t: Calendar): Calendar = when {
        t.before(startTime) -> startTime.clone() as Calendar
        t.after(endTime) -> endTime.clone() as Calendar
        else -> t.clone() as Calendar
    }

    private fun label(field: Int, value: Int): String = when (field) {
        Calendar.YEAR -> "${value}年"
        Calendar.MONTH -> "%02d月".format(value + 1)
        Calendar.DAY_OF_MONTH -> "%02d日".format(value)
        Calendar.HOUR_OF_DAY -> "%02d时".format(value)
        Calendar.MINUTE -> "%02d分".format(value)
        else -> "%02d秒".format(value)
    }

    private companion object {
        val FIELDS = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    }
}
