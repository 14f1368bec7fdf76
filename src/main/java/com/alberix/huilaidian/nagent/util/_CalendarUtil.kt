/*
 * Shared helpers for date-range pickers: they snap a start and an optional end Calendar to whole
 * days or months, check a chosen range and show a toast when it is rejected, and write the range
 * into a TextView in month or day format. The callers supply the Calendars, and
 * addCalendarFullSecond changes them in place.
 */
package com.alberix.huilaidian.nagent.util

import android.widget.TextView
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

private val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM", Locale.ENGLISH)
private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
fun addCalendarFullSecond(start: Calendar, end: Calendar? = null,isMonthMode: Boolean = true){
    if(isMonthMode){
        start.set(Calendar.DAY_OF_MONTH,1)
        // With no end, the lookup gives 0 but the set below is skipped, so only start moves; a
        // 30-day month's end goes to day 30.
        var maxDay = end?.getActualMaximum(Calendar.DAY_OF_MONTH)?:0
        end?.set(Calendar.DAY_OF_MONTH,maxDay)
    }
    start.set(Calendar.HOUR_OF_DAY,0)
    end?.set(Calendar.HOUR_OF_DAY,23)
    start.set(Calendar.MINUTE,0)
    end?.set(Calendar.MINUTE,59)
    start.set(Calendar.SECOND,0)
    end?.set(Calendar.SECOND,59)
}
/**
 * 复制一个新的Calendar
 */
fun Calendar?.copyNewCalendar(): Calendar? {
    if(this==null) return null
    val c = Calendar.getInstance()
    c.timeInMillis = this.timeInMillis
    return c
}
/**
 * 检验时间规则,最大支持6个自然月
 */
fun isRightTime(startTime: Calendar?,endTime: Calendar?): Boolean {
    val start = Calendar.getInstance()
    startTime?.let { start.time = it.time }
    val end = Calendar.getInstance()
    (endTime ?: startTime)?.let { end.time = it.time }
    // Start six months later than the 15th, an end on the 20th fails and an end on the 15th
    // passes, because Calendar comparison is by instant.
    start.add(Calendar.MONTH,6)
    when {
        endTime==null -> {
            ToastUtils.toast("请选择结束日期")
        }
        endTime.timeInMillis < (startTime?.timeInMillis?:0L) -> {
            ToastUtils.toast("结束时间不能小于开始时间")
        }
        start<end -> {
            ToastUtils.toast("当前仅支持查找6个自然月跨度")
        }
        else -> return true
    }
    return false
}

fun updateDisplayTimeView(displayView: TextView, mStartTime: Calendar, mEndTime: Calendar?, monthMode: Boolean){
    val sb = StringBuilder()
    val dateFormat = if (monthMode) MODE_MONTH_FORMAT else MODE_DAY_FORMAT
    val tvTime = dateFormat.format(mStartTime.time)
    sb.append(tvTime)
    val actEndT: String? = if(mEndTime!=null) {
        dateFormat.format(mEndTime.time)
    } else {
        tvTime
    }
    // When both format to the same text, such as one month in month mode, a single line is shown.
    if (tvTime != actEndT) {
        sb.append("\n" + actEndT)
    }
    displayView.text = sb.toString()
}
