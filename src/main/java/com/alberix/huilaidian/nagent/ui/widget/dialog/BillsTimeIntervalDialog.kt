/*
 * Builds a dialog in code for choosing a billing period by day or by month, with a start date and
 * an optional end date. Callers set the mode and times before showing it. onCreate builds the
 * radio group, two tappable labels and the buttons, and each label opens a system DatePickerDialog
 * whose result replaces the matching time and refreshes both labels. Confirm passes copies of the
 * times to the listener without dismissing, so the listener must close the dialog when it accepts
 * the range; cancel dismisses directly.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * 账单时间区间选择：按日或按月，选开始、结束时间；确定后回调（是否按月，开始，结束(未选为 null)），由回调决定是否关闭
 */
class BillsTimeIntervalDialog(context: Context) : Dialog(context) {

    private var isMonthMode = true
    /**
     * Defaults to now and stays one instance whose time is overwritten, so later edits never reach
     * the caller's Calendar.
     */
    private val startTime: Calendar = Calendar.getInstance()
    /**
     * Null means no end has been chosen, and the label shows a prompt instead.
     */
    private var endTime: Calendar? = null
    private var onPickerConfirmListener: (BillsTimeIntervalDialog, Boolean, Calendar, Calendar?) -> Unit = { _, _, _, _ -> }
    private lateinit var tvStart: TextView
    private lateinit var tvEnd: TextView

    fun setMonthMode(monthMode: Boolean) {
        isMonthMode = monthMode
    }

    fun setStartTime(time: Calendar) {
        // Copies only the instant, keeping the caller's object separate.
        startTime.time = time.time
    }

    fun setEndTime(time: Calendar) {
        // Cloned for the same reason as the start time.
        endTime = (time.clone() as Calendar)
    }

    fun setOnPickerConfirmListener(listener: (dialog: BillsTimeIntervalDialog, isMonthMode: Boolean, startTime: Calendar, endTime: Calendar?) -> Unit) {
        onPickerConfirmListener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (context.resources.displayMetrics.density * 16).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
        }
        val modeGroup = RadioGroup(context).apply { orientation = RadioGroup.HORIZONTAL }
        // Fixed framework ids give the buttons known ids, so the group can check one and the
        // listener can tell them apart.
        val rbDay = RadioButton(context).apply { id = android.R.id.button1; text = "按日" }
        val rbMonth = RadioButton(context).apply { id = android.R.id.button2; text = "按月" }
        modeGroup.addView(rbDay)
        modeGroup.addView(rbMonth)
        // The initial choice is checked before the listener is attached, so it does not call
        // updateTimeText while the labels do not exist yet.
        modeGroup.check(if (isMonthMode) rbMonth.id else rbDay.id)
        modeGroup.setOnCheckedChangeListener { _, checkedId ->
            isMonthMode = checkedId == rbMonth.id
            // Switching the mode only reformats the labels; the stored dates keep their day of
            // month.
            updateTimeText()
        }
        root.addView(modeGroup)
        tvStart = timeText { pickDate(startTime) { startTime.time = it.time } }
        // With no end date yet, the picker opens on the start date.
        tvEnd = timeText { pickDate(endTime ?: startTime) { endTime = it } }
        root.addView(tvStart)
        root.addView(tvEnd)
        val buttons = LinearLayout(context).apply { gravity = Gravity.END }
        buttons.addView(Button(context).apply {
            text = "取消"
            setOnClickListener { dismiss() }
        })
        buttons.addView(Button(context).apply {
            text = "确定"
            setOnClickListener {
                // Clones keep the listener's Calendars apart from this dialog's state.
                onPickerConfirmListener(this@BillsTimeIntervalDialog, isMonthMode,
                    startTime.clone() as Calendar, endTime?.clone() as Calendar?)
            }
        })
        root.addView(buttons)
        setContentView(root)
        // Has to follow the creation of tvStart and tvEnd, which are lateinit.
        updateTimeText()
    }

    private fun timeText(onClick: () -> Unit) = TextView(context).apply {
        val padding = (context.resources.displayMetrics.density * 12).toInt()
        setPadding(0, padding, 0, padding)
        setOnClickListener { onClick() }
    }

    private fun pickDate(current: Calendar, onPicked: (Calendar) -> Unit) {
        DatePickerDialog(context, { _, year, month, day ->
            val picked = Calendar.getInstance().apply {
                // clear drops the time of day and leaves midnight; in month mode the day is then
                // forced to 1, so picking day 17 stores day 1 of that month.
                clear()
                set(year, month, if (isMonthMode) 1 else day)
            }
            // The callback runs for whichever label opened the picker.
            onPicked(picked)
            updateTimeText()
        }, current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH)).show()
    }

    private fun updateTimeText() {
        // Built on each call to match the current mode: year, month and day in day mode, year and
        // month in month mode.
        val format = SimpleDateFormat(if (isMonthMode) "yyyy-MM" else "yyyy-MM-dd", Locale.CHINA)
        tvStart.text = "开始时间：${format.format(startTime.time)}"
        tvEnd.text = "结束时间：${endTime?.let { format.format(it.time) } ?: "请选择"}"
    }
}
