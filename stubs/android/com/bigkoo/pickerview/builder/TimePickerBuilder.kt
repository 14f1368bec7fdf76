// Stand-in for Android-PickerView: TimePickerBuilder.
package com.bigkoo.pickerview.builder

import android.content.Context
import android.view.View
import com.bigkoo.pickerview.listener.OnTimeSelectChangeListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import java.util.Calendar

class TimePickerBuilder(private val context: Context, private val listener: OnTimeSelectListener) {
    private var start: Calendar? = null
    private var end: Calendar? = null
    private var date: Calendar? = null
    private var changeListener: OnTimeSelectChangeListener? = null
    private var cancelListener: View.OnClickListener? = null
    private var type = booleanArrayOf(true, true, true, false, false, false)
    private var dialog = false

    fun setRangDate(startDate: Calendar?, endDate: Calendar?) = apply { start = startDate; end = endDate }
    fun setDate(date: Calendar?) = apply { this.date = date }
    fun setTimeSelectChangeListener(listener: OnTimeSelectChangeListener?) = apply { changeListener = listener }
    fun setType(type: BooleanArray) = apply { this.type = type }
    fun isDialog(isDialog: Boolean) = apply { dialog = isDialog }
    fun addOnCancelClickListener(listener: View.OnClickListener?) = apply { cancelListener = listener }

    fun build(): TimePickerView =
        TimePickerView(context, listener, changeListener, cancelListener, type, start, end, dialog).also { v -> date?.let { v.setDate(it) } }
}
