// Stand-in for the UI kit net.welvenia.android.uikit (not served): a date picker for a start and
// an end time. Tapping "start" or "end" chooses which one the wheels edit; an optional row switches
// between day and month mode.
package net.welvenia.android.uikit.pickerview

import android.os.Bundle
import android.view.View
import android.widget.CheckedTextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import net.welvenia.android.uikit.R
import net.welvenia.android.uikit.onClick

class RangeTimePickerDialogFragment : TimePickerDialogFragment() {
    private var rangeStart: Calendar? = null
    private var rangeEnd: Calendar? = null
    private var enableSwitchMode = false
    private var onStartCtvTimeClick: () -> Unit = {}
    private var onEndCtvTimeClick: () -> Unit = {}
    private var rangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit =
        { d, _, _ -> d.dismiss() }

    fun setRangeStartTime(start: Calendar?) { rangeStart = start.cloneTime(); updateLabels() }
    fun setRangeEndTime(end: Calendar?) { rangeEnd = end.cloneTime(); updateLabels() }
    fun setEnableSwitchMode(enable: Boolean) { enableSwitchMode = enable }
    fun setOnStartCtvTimeClickListener(listener: () -> Unit) { onStartCtvTimeClick = listener }
    fun setOnEndCtvTimeClickListener(listener: () -> Unit) { onEndCtvTimeClick = listener }
    fun setRangeTimePositiveClickListener(listener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit) {
        rangeTimePositiveClickListener = listener
    }

    /** Rebuilds the wheels after the bounds or the mode changed. */
    fun updateViewData() {
        initOptData()
        initPickerData()
        initDefPositions()
    }

    override fun getCustomViewId(): Int = R.layout.uikit_range_time_picker_dialog_fragment2

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val ctvStart = view.findViewById<CheckedTextView>(R.id.ctvStart)
        val ctvEnd = view.findViewById<CheckedTextView>(R.id.ctvEnd)
        ctvStart.onClick { edit(true) }
        ctvEnd.onClick { edit(false) }
        view.findViewById<View>(R.id.layoutSwitchMode).visibility = if (enableSwitchMode) View.VISIBLE else View.GONE
        view.findViewById<CheckedTextView>(R.id.tvDayMode).onClick { switchMode(true) }
        view.findViewById<CheckedTextView>(R.id.tvMonthMode).onClick { switchMode(false) }
        mPickerView?.setOnOptionsExtSelectedListener { _, _, _, _, _, _, _, _, _, _, _, _ ->
            if (ctvStart.isChecked) rangeStart = pickerTime else rangeEnd = pickerTime
            updateLabels()
        }
        setPositiveClickListener { rangeTimePositiveClickListener(this, rangeStart, rangeEnd) }
        ctvStart.isChecked = true
        rangeStart?.let { setTime(it); initDefPositions() }
        updateLabels()
    }

    private fun edit(start: Boolean) {
        if (start) onStartCtvTimeClick() else onEndCtvTimeClick()
        requireView().findViewById<CheckedTextView>(R.id.ctvStart).isChecked = start
        requireView().findViewById<CheckedTextView>(R.id.ctvEnd).isChecked = !start
        setTime((if (start) rangeStart else rangeEnd) ?: Calendar.getInstance())
        initDefPositions()
        if (start) rangeStart = pickerTime else rangeEnd = pickerTime
        updateLabels()
    }

    private fun switchMode(dayMode: Boolean) {
        if (showDay == dayMode) return
        showDay = dayMode
        updateViewData()
        updateLabels()
    }

    private fun updateLabels() {
        val v = view ?: return
        val format = SimpleDateFormat(if (showDay) "yyyy-MM-dd" else "yyyy-MM", Locale.ENGLISH)
        v.findViewById<CheckedTextView>(R.id.ctvStart).text = rangeStart?.let { format.format(it.time) } ?: "开始日期"
        v.findViewById<CheckedTextView>(R.id.ctvEnd).text = rangeEnd?.let { format.format(it.time) } ?: "结束日期"
        v.findViewById<CheckedTextView>(R.id.tvDayMode).isChecked = showDay
        v.findViewById<CheckedTextView>(R.id.tvMonthMode).isChecked = !showDay
    }
}
