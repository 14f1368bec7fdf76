// Stand-in for Android-PickerView: TimePickerView, plain number pickers for the fields the type shows, with
// cancel/confirm buttons, in a dialog (isDialog) or over the activity's content.
package com.bigkoo.pickerview.view

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import java.util.Calendar

/**
 * Dismissing removes the view at once here, unlike the library, which plays an exit animation
 * first.
 */
class TimePickerView internal constructor(
    context: Context,
    private val listener: OnTimeSelectListener,
    private val changeListener: OnTimeSelectChangeListener?,
    private val cancelListener: View.OnClickListener?,
    type: BooleanArray,
    private val start: Calendar?,
    private val end: Calendar?,
    isDialog: Boolean
) {
    private val fields = intArrayOf(Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH, Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND)
    private val calendar = Calendar.getInstance()
    private val pickers = arrayOfNulls<NumberPicker>(6)
    private val rootView = FrameLayout(context)
    private val activity = context as? Activity
    private var clickView: View? = null

    val dialogContainerLayout: ViewGroup = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(Color.WHITE)
    }
    val dialog: Dialog? = if (isDialog) Dialog(context) else null

    init {
        val buttons = LinearLayout(context)
        buttons.addView(Button(context).apply {
            text = "取消"
            setOnClickListener { cancelListener?.onClick(it); dismiss() }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        buttons.addView(Button(context).apply {
            text = "确定"
            setOnClickListener { dismiss(); listener.onTimeSelect(calendar.time, clickView) }
        }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
        val wheels = LinearLayout(context)
        for (i in 0 until 6) {
            if (!type.getOrElse(i) { false }) continue
            pickers[i] = NumberPicker(context).also {
                it.setOnValueChangedListener { _, _, value ->
                    calendar.set(fields[i], if (i == 1) value - 1 else value)
                    clamp()
                    changeListener?.onTimeSelectChanged(calendar.time)
                }
                wheels.addView(it, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            }
        }
        dialogContainerLayout.addView(buttons)
        dialogContainerLayout.addView(wheels)
        rootView.addView(dialogContainerLayout, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        dialog?.setContentView(rootView)
        clamp()
    }

    private fun clamp() {
        if (start != null && calendar.before(start)) calendar.timeInMillis = start.timeInMillis
        if (end != null && calendar.after(end)) calendar.timeInMillis = end.timeInMillis
        for (i in 0 until 6) {
            val p = pickers[i] ?: continue
            p.minValue = if (i == 0) start?.get(Calendar.YEAR) ?: 1900 else calendar.getActualMinimum(fields[i]) + if (i == 1) 1 else 0
            p.maxValue = if (i == 0) end?.get(Calendar.YEAR) ?: 2100 else calendar.getActualMaximum(fields[i]) + if (i == 1) 1 else 0
            p.value = calendar.get(fields[i]) + if (i == 1) 1 else 0
        }
    }

    fun setDate(date: Calendar?) {
        calendar.timeInMillis = (date ?: Calendar.getInstance()).timeInMillis
        clamp()
    }

    fun show(v: View?) {
        clickView = v
        if (dialog != null) dialog.show()
        else if (rootView.parent == null) activity?.findViewById<ViewGroup>(android.R.id.content)?.addView(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun isShowing(): Boolean = dialog?.isShowing ?: (rootView.parent != null)

    fun dismiss() {
        dialog?.dismiss() ?: (rootView.parent as? ViewGroup)?.removeView(rootView)
    }
}
