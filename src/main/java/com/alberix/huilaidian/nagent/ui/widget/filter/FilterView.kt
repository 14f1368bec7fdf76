/*
 * Shows a filter panel that builds one titled tag group for each entry in FilterOptions.options
 * and an optional start/end date row, with reset and confirm buttons. Every selection is written
 * straight into the shared FilterOptions object: each FiltraceKindBean's isCheck flag, plus
 * startDate and endDate. Confirming hands that same object to the registered listener and hides
 * the panel. Options must be assigned before init runs, because initView reads them only once, and
 * the date picker needs the view's context to be a FragmentActivity.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class FilterView : FrameLayout, View.OnClickListener {
    lateinit var lineSelecttime: LinearLayout
    lateinit var lineItems: LinearLayout
    lateinit var tvStartTime: TextView

    lateinit var tvEndTime: TextView
    /**
     * Read only during construction, so assigning it afterwards does not rebuild the groups or the
     * date row.
     */
    var options: FilterOptions? = null
    private var onFilterFishListener: OnFilterFinshLsitener? = null
    /**
     * Chooses which date the picker result fills in; onClick sets it just before opening the
     * picker.
     */
    var selcetTimeType = FilterView.SELESCT_START_TIME

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    /**
     * Options are assigned before init so that initView can build the groups and configure the
     * date row from them.
     */
    constructor(context: Context, options: FilterOptions) : super(context) {
        this.options = options
        init(context)
    }

    /**
     * Rebuilds every group from scratch, and removeAllViews keeps a rebuild (as after reset) from
     * stacking duplicate groups. Multi-select groups share onTagListener, which toggles one tag;
     * single-select groups get their own listener that calls setSelect. Both date labels fall back
     * to the placeholder text and are then overwritten by any date already stored in options.
     */
    private fun addItems() {
        lineItems.removeAllViews()
        if (options?.options != null) {
            options!!.options!!.forEach intR@{
                val view = View.inflate(context, R.layout.view_filter_item, null)
                val tvTitle = view.findViewById<TextView>(R.id.tv_title_select_item)
                val tfl = view.findViewById<TagFlowLayout>(R.id.id_flowlayout)
                tfl.setAdapter(FilterTagAdapter(context!!, it.filterBeans))
                tfl.setOnTagClickListener(if (it.isMultiSelect) onTagListener else object : TagFlowLayout.OnTagClickListener {
                    override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                        setSelect(parent, position)
                        return true
                    }
                })
                tvTitle.text = it.titleStr;
                lineItems.addView(view)
            }
        }
        tvStartTime.text = "请选择时间"
        tvEndTime.text = "请选择时间"
        options?.let {
            if (it.startDate != null) {
                tvStartTime.text = getTime(it.startDate!!)
            }
        }
        options?.let {
            if (it.endDate != null) {
                tvEndTime.text = getTime(it.endDate!!)
            }
        }
    }

    /**
     * Formats only the calendar day as year-month-day, dropping the time of day.
     */
    private fun getTime(date: Date): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    /**
     * Same day-only format as getTime, but for a Calendar, as the picker callback supplies.
     */
    private fun getTimeNew(date: Calendar): String { //可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date.time)
    }


    /**
     * initView must run first because it assigns the lateinit views that everything else uses.
     */
    private fun init(context: Context) {
        initView(context)
        initdata()
        initEvent()
    }

    private fun initEvent() {

    }

    private fun initdata() {

    }


    private fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_filter, this, true)
        lineItems = findViewById(R.id.line_select_items)
        lineSelecttime = findViewById(R.id.line_item_select_time)
        tvStartTime = findViewById(R.id.tv_start_time)
        tvEndTime = findViewById(R.id.tv_end_time)
        findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        findViewById<Button>(R.id.btn_sure).setOnClickListener(this)
        // With no options (the XML constructors), no groups are added and the date labels get no
        // click listeners.
        if (options != null) {
            addItems()
            if (!options!!.isSelectDate) {
                lineSelecttime.visibility = View.GONE
            } else {
                lineSelecttime.visibility = View.VISIBLE
                tvStartTime.setOnClickListener(this)
                tvEndTime.setOnClickListener(this)
            }
        }
    }

    /**
     * Unchecks every bean, then checks the first bean of each single-select group so that such a
     * group still has exactly one choice. Example: a single-select group with A, B, C and B
     * checked ends with only A checked, while a multi-select group ends with nothing checked. The
     * dates are cleared and addItems redraws the tags and labels from the updated beans.
     */
    private fun onReset() {
        options?.let {
            it.options!!.forEach {
                it.filterBeans.forEach {
                    it.isCheck = false
                }
                if (!it.isMultiSelect) {
                    if (it.getFilterBeans().size > 0) {
                        (it.getFilterBeans().get(0) as FiltraceKindBean).isCheck = true

                    }
                }
            }
            it.startDate = null
            it.endDate = null
            addItems()
        }
    }

    private fun onSure() {
        options?.let {
            // The return exits onSure itself, because let is inline, so the panel stays visible
            // until both dates are chosen; if options is null, the panel is simply hidden.
            if (it.isSelectDate && it.isMustSelectTime && (it.startDate == null || it.endDate == null)) {
                ToastUtils.toast("请选择完时间")
                return
            } else {
                onFilterFishListener?.onFilterFinshLsitener(it)
            }
        }
        visibility = View.GONE
    }


    /**
     * Radio-style selection: walks every adapter item, checks only the tapped one and restyles
     * each child. This relies on child i of the layout showing adapter item i.
     */
    private fun setSelect(parent: FlowLayout, position: Int) {
        var tfl = parent as TagFlowLayout
        tfl.adapter!!.let {
            var count = it.getCount()
            for (i in 0..count - 1) {
                val item = it.getItem(i) as FiltraceKindBean
                if (i == position) {
                    item.isCheck = true

                    parent.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
                    parent.getChildAt(i).findViewById<TextView>(R.id.tv).setTextColor(resources.getColor(R.color.txt_color_blue))
                } else {
                    item.isCheck = false
                    parent.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
                    parent.getChildAt(i).findViewById<TextView>(R.id.tv).setTextColor(resources.getColor(R.color.txt_color_normal))

                }

        }
        }
    }
    /**
     * Shared by every multi-select group; returning true reports the tap as handled.
     */
    var onTagListener: TagFlowLayout.OnTagClickListener = object : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }
    }

    /**
     * Flips only the tapped bean and restyles only its child view, leaving the other tags in the
     * group untouched.
     */
    private fun setTagClick1(position: Int, parent: FlowLayout) {
        var tfl = parent as TagFlowLayout
        tfl.adapter!!.let {
            val item = it.getItem(position) as FiltraceKindBean
            item.isCheck = !item.isCheck
            if (item.isCheck) {
                parent.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
                parent.getChildAt(position).findViewById<TextView>(R.id.tv).setTextColor(resources.getColor(R.color.txt_color_blue))

            } else {
                parent.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
                parent.getChildAt(position).findViewById<TextView>(R.id.tv).setTextColor(resources.getColor(R.color.txt_color_normal))
            }
        }
    }

    /**
     * The picker's selectable range is bounded by fixed calendar values, it opens at pickerTime,
     * and a confirmed choice goes to updateSelectDate.
     */
    private fun showTimePicker() {
        //            Invoke fragment
        val d = TimePickerDialogFragment();
//            Set data/time range
        val now = Calendar.getInstance();
        now.set(Calendar.YEAR, 2019);
        now.set(Calendar.MONTH, Calendar.APRIL);
        d.setStartTime(now)
        val now2 = Calendar.getInstance();
        now2.set(Calendar.YEAR, 3000);
        d.setEndTime(now2)
        d.setTime(pickerTime!!)//现在的时间
        d.setTimePositiveClickListener(updateSelectDate)
        val fm = context as FragmentActivity
        d.show(fm.supportFragmentManager, "picker");
    }

    /**
     * Initial position of the picker, taken when the view is created; this class only reads it.
     */
    var pickerTime: Calendar = Calendar.getInstance()
    /**
     * Validates before storing: a rejected choice shows a toast and leaves the dialog open so
     * another date can be picked. A start date after an existing end date is refused. An end date
     * is refused only if it is strictly earlier than the start date, so equal instants pass.
     * Example: with a start of 2020-05-10, choosing 2020-05-09 as the end is rejected and the
     * dialog stays open.
     */
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit = { dialog: TimePickerDialogFragment, calendar: Calendar ->
        if (selcetTimeType == SELESCT_START_TIME && options?.endDate != null && calendar.time.time > options!!.endDate!!.time) {
            ToastUtils.toast("初始时间不能大于结束时间")
        } else if (selcetTimeType == SELESCT_START_TIME) {
            tvStartTime.text = getTimeNew(calendar)
            options?.let {
                it.startDate = calendar.time
            }
            dialog.dismiss()
        } else if (selcetTimeType == SELESCT_END_TIME) {
            if (options!!.startDate!!.time > calendar.time.time) {
                ToastUtils.toast("选择时间必须大于初始时间")
            } else {
                tvEndTime.text = getTime(calendar.time)
                options?.let {
                    it.endDate = calendar.time
                }
                dialog.dismiss()
            }
        }

        Log.i("pvTime", "onTimeSelect");
    }



    interface OnFilterFinshLsitener {
        fun onFilterFinshLsitener(options: FilterOptions)
    }
    /**
     * Holds a single listener; a later call replaces the earlier one.
     */
    fun addOnFilterFinshListener(onFilterFishListener: OnFilterFinshLsitener) {
        this.onFilterFishListener = onFilterFishListener
    }
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_reset -> {
                onReset()
            }
            R.id.btn_sure -> {
                onSure()
            }
            R.id.tv_start_time -> {
                selcetTimeType = FilterView.SELESCT_START_TIME
                showTimePicker()
            }
            // The end date can only be picked once a start date exists, which the end-date check
            // in updateSelectDate relies on.
            R.id.tv_end_time -> {
                if (options!!.startDate == null) {
                    ToastUtils.toast("请先选择初始时间")
                } else {
                    selcetTimeType = FilterView.SELESCT_END_TIME
                    showTimePicker()
                }
            }
        }
    }
    /**
     * Codes for selcetTimeType, compared in updateSelectDate.
     */
    companion object {
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2

        /**
         * Uses the constructor that takes options, so the groups and the date row are built
         * immediately.
         */
        fun obtain(context: Context, options: FilterOptions) = FilterView(context, options)
    }
}
