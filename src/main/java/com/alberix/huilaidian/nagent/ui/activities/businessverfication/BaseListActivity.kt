/*
 * Keeps the time range and single-choice filter state that list screens share, and leaves the
 * redraw to the subclass through updateDisplayView. showTimeInterval opens the range picker seeded
 * with the last picked range. The confirm listener always stores the raw picks for the next
 * opening, but only commits them to mStartTime and mEndTime when isRightTime accepts them.
 * addSelectClick wires a SelectTextView to a bottom-sheet list, and every selector wired this way
 * reads and writes the same selectState.
 */
package com.alberix.huilaidian.nagent.ui.activities.businessverfication

import com.alberix.huilaidian.nagent.ui.activities.BaseActivity
import com.alberix.huilaidian.nagent.ui.widget.SelectTextView
import com.alberix.huilaidian.nagent.util.copyNewCalendar
import com.alberix.huilaidian.nagent.util.isRightTime
import com.alberix.huilaidian.nagent.util.onClick
import com.alberix.huilaidian.nagent.util.showRangeTimePickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.pickerview.RangeTimePickerDialogFragment2

abstract class BaseListActivity : BaseActivity() {

    protected val MODE_MONTH_FORMAT = SimpleDateFormat("yyyy-MM",Locale.ENGLISH)
    protected val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH)

    abstract fun updateDisplayView()

    /**
     * Set from the picker's own mode on each accepted confirm and passed back, inverted, the next
     * time the picker opens.
     */
    protected var mIsMonthMode = true

    protected var mStartTime:Calendar = Calendar.getInstance()

    /**
     * Stays null until a confirm supplies an end; a later confirm with a null end keeps the
     * previous value.
     */
    protected var mEndTime: Calendar? = null

    protected var selectState = 0//控制筛选spinner选择状态

    /**
     * Holds what the picker last returned even when isRightTime rejected it, so the dialog reopens
     * on the user's last attempt.
     */
    private var mRangeStartTime: Calendar? = Calendar.getInstance()


    private var mRangeEndTime: Calendar? = null

    /**
     * Copies the calendars before storing them so later edits to the picker's objects don't move
     * the stored range.
     */
    private val mRangeTimePositiveClickListener: (RangeTimePickerDialogFragment2, Calendar?, Calendar?) -> Unit =
        { dialog, start, end ->

            mRangeStartTime = copyNewCalendar(start)
            mRangeEndTime = copyNewCalendar(end)

            if (isRightTime(start,end)){
                dialog.dismiss()
                mIsMonthMode = dialog.isMonthMode()
                // A null start falls back to the current time instead of keeping the old start.
                mStartTime = start?.let { copyNewCalendar(it) } ?: Calendar.getInstance()
                if (end!=null){
                    mEndTime = mEndTime?: Calendar.getInstance()
                    mEndTime = copyNewCalendar(end)
                }
                updateDisplayView()
            }

        }

    fun showTimeInterval(){

        showRangeTimePickerDialog(mRangeStartTime,mRangeEndTime,!mIsMonthMode){ dialog, start, end ->
            mRangeTimePositiveClickListener(dialog, start, end)
        }

    }

    /**
     * The sheet preselects selectState, which is one field for the whole activity, so two
     * selectors on a screen show each other's last position.
     */
    fun addSelectClick(selectView: SelectTextView, array:Array<String>, isUpdateTxt:Boolean = true, oNext:(position:Int)->Unit){
        selectView.onClick {
            // The arrow is raised while the sheet is open and lowered by the dismiss listener,
            // which also runs after an item click.
            selectView.isUp(true)

            val dialog = ArrayListSheetDialogFragment<String>()
            dialog.addNegativeButton()
            dialog.setData(array.toList())
            dialog.setItemSelectedPosition(selectState)
            dialog.setItemClickListener { dialog, position ->

                if (isUpdateTxt)
                    selectView.text = array[position]
                selectState = position

                oNext(position)

                dialog.dismiss()
            }
            dialog.setOnDismissListener {
                selectView.isUp(false)
            }

            dialog.show(supportFragmentManager, "sheet")
        }
    }
}
