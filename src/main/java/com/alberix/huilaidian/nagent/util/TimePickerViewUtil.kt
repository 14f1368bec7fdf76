/*
 * Opens date pickers from a fragment or an activity and hands the chosen dates back through the
 * caller's lambdas. The fragment version shows either a start/end range dialog or a single-date
 * dialog, depending on selectEnd. The activity version shows a second range dialog type with day
 * and month mode labels. Each dialog gets its selectable bounds before it is shown, and every
 * dialog is shown under the tag "picker".
 */
package com.alberix.huilaidian.nagent.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import java.util.Calendar
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

fun Fragment.showPickerTimeView(mRangeStartTime: Calendar?,
                                mRangeEndTime: Calendar?,
                                selectEnd: Boolean,
                                mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment, Calendar?, Calendar?) -> Unit = { _, _, _ -> },
                                mTimePositiveClickListener: (TimePickerDialogFragment, Calendar) -> Unit = { _, _ -> }) {
    if (selectEnd) {
        val dialog = RangeTimePickerDialogFragment()
        // Calendar.getInstance with only YEAR changed keeps today's month, day and time, so the
        // lower bound is this moment in 1800 and the upper bound is now.
        val startTime = Calendar.getInstance()
        startTime.set(Calendar.YEAR, 1800)
        dialog.setStartTime(startTime)
        val endTime = Calendar.getInstance()
        dialog.setEndTime(endTime)
        dialog.setRangeStartTime(mRangeStartTime)
        dialog.setRangeEndTime(mRangeEndTime)
        dialog.setEnableSwitchMode(false)
        // Tapping the start field restores the 1800-to-now bounds, and tapping the end field
        // switches them to now-to-year-3000. updateViewData runs after each change so the wheels
        // pick up the new bounds.
        dialog.setOnStartCtvTimeClickListener {
            dialog.apply {
                val startTime1 = Calendar.getInstance()
                startTime1.set(Calendar.YEAR, 1800)
                setStartTime(startTime1)
                val endTime1 = Calendar.getInstance()
                setEndTime(endTime1)
                updateViewData()
            }
        }
        dialog.setOnEndCtvTimeClickListener {
            dialog.apply {
                val startTime1 = Calendar.getInstance()
                setStartTime(startTime1)
                val endTime1 = Calendar.getInstance()
                endTime1.set(Calendar.YEAR, 3000)
                setEndTime(endTime1)
                updateViewData()
            }
        }
        dialog.setRangeTimePositiveClickListener(mRangeTimePositiveClickListener)
        // Shown through childFragmentManager, so the dialog belongs to this fragment rather than
        // the activity.
        dialog.show(childFragmentManager, "picker")
    } else {
        val dialog = TimePickerDialogFragment()
        val startTime = Calendar.getInstance()
        startTime.set(Calendar.YEAR, 1800)
        dialog.setStartTime(startTime)
        val endTime = Calendar.getInstance()
        dialog.setEndTime(endTime)
        // Only mRangeStartTime is used here, and mRangeEndTime is ignored in this branch. A null
        // value opens the picker at the current time.
        dialog.setTime(mRangeStartTime ?: Calendar.getInstance())
        dialog.setTimePositiveClickListener(mTimePositiveClickListener)
        dialog.show(childFragmentManager, "picker")
    }
}

fun FragmentActivity.showRangeTimePickerDialog(mRangeStartTime: Calendar?,
                                               mRangeEndTime: Calendar?,
                                               isShowDay: Boolean = true,
                                               mEnableSwitchMode: Boolean = true,
                                               mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment2, Calendar?, Calendar?) -> Unit = { _, _, _ -> }) {
    val dialog = RangeTimePickerDialogFragment2()
    dialog.dayModeText = "按日模式"
    dialog.monthModeText = "按月模式"
    val startTime = Calendar.getInstance()
    startTime.set(Calendar.YEAR, 1800)
    dialog.setStartTime(startTime)
    val endTime = Calendar.getInstance()
    dialog.setEndTime(endTime)
    // isShowDay goes in as the third flag, and the first two are always true.
    dialog.setType(true, true, isShowDay)
    dialog.rangeStartTime = mRangeStartTime
    dialog.rangeEndTime = mRangeEndTime
    dialog.enableSwitchMode = mEnableSwitchMode
    dialog.rangeTimePositiveClickListener = mRangeTimePositiveClickListener
    // Unlike the fragment variant, this uses the activity's supportFragmentManager and lets the
    // caller decide whether day/month switching is allowed.
    dialog.show(supportFragmentManager, "picker")
}
