/*
 * Builds a date-only wheel picker that opens as a dialog anchored to the bottom of the screen. The
 * two shorter overloads fill in a default start and end calendar and pass them on to the
 * four-argument version. That version configures the builder, preselects the current time and then
 * restyles the dialog window. The caller's listener receives the confirmed date, while selection
 * changes and cancel clicks are only logged.
 */
package com.alberix.huilaidian.nagent.util

import android.content.Context
import android.util.Log
import android.view.Gravity
import android.widget.FrameLayout
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.alberix.huilaidian.nagent.R
import java.util.Calendar

object TimePickerViewUitls {

    //有滚轮的日期选择
    fun getTimePicker(mContext: Context, onTimeSelectListener: OnTimeSelectListener): TimePickerView {
        val startDate = Calendar.getInstance()
        // Calendar months are zero-based, so 8 is the ninth month; hour, minute and second keep
        // the values from getInstance(), because only the date fields are set.
        startDate.set(2019, 8, 1)

        return  getTimePicker(mContext, startDate,onTimeSelectListener)
    }

    fun getTimePicker(mContext: Context, startDate: Calendar, onTimeSelectListener: OnTimeSelectListener): TimePickerView {
        val endDate = Calendar.getInstance()
        endDate.set(2199, 12, 31)
        return  getTimePicker(mContext, startDate,endDate,onTimeSelectListener)
    }
    fun getTimePicker(mContext: Context, startDate: Calendar, endDate: Calendar, onTimeSelectListener: OnTimeSelectListener): TimePickerView {
        val selectedDate = Calendar.getInstance()//系统当前时间

        val timePickerView = TimePickerBuilder(mContext, onTimeSelectListener)
                .setRangDate(startDate,endDate)
                .setDate(selectedDate)
                .setTimeSelectChangeListener { Log.i("pvTime", "onTimeSelectChanged") }
                //年月日时分秒 的显示与否，只显示年月日
                .setType(booleanArrayOf(true, true, true, false, false, false))
                .isDialog(true)
                .addOnCancelClickListener { Log.i("pvTime", "onCancelClickListener") }
                .build()

        // The styling below only runs when the built picker has a dialog, which isDialog(true)
        // asks for.
        var mDialog = timePickerView.dialog
        if (mDialog != null) {

            // Full width and bottom gravity lay the picker content across the whole dialog width
            // along its lower edge, in line with the window gravity set below.
            val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM)

            params.leftMargin = 0
            params.rightMargin = 0
            val mDialogContainerLayout = timePickerView.dialogContainerLayout
            mDialogContainerLayout.setLayoutParams(params)

            val dialogWindow = mDialog.window
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim)//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM)//改成Bottom,底部显示
                dialogWindow!!.setDimAmount(0.1f)//设置背景透明度
            }
        }
        return timePickerView
    }
}
