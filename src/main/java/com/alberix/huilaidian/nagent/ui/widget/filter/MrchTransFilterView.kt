/*
 * Builds a filter panel from a FilterOptions model: each option becomes a row of tags, text inputs
 * or select fields, and user edits are written straight back into the model's beans and dates.
 * addItems rebuilds every row from the model, so construction, reset and org selection first
 * change the model and then call addItems. Tag taps go through setSelect or setTagClick1, which
 * update bean state and recolor the tag views, and one single-select value shows or hides the date
 * range row. A time picker callback writes the start or end date according to selcetTimeType and
 * keeps the range within 90 days. Confirming checks the required dates, hands the same model to
 * the registered listener and hides the panel.
 */
package com.alberix.huilaidian.nagent.ui.widget.filter

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.TimePickerView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.TimePickerViewUitls
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * A FrameLayout that also handles its own reset and confirm button clicks through onClick.
 */
class MrchTransFilterView : FrameLayout, View.OnClickListener {
    lateinit var lineItems: LinearLayout
    lateinit var lineSelecttime: LinearLayout
    lateinit var tvStartTime: TextView
    lateinit var tvEndTime: TextView
    /**
     * Stays null until initTimePicker runs, which happens only when optionItems was set before
     * init.
     */
    private var pvTime: TimePickerView? = null
    lateinit var imageCannel: ImageView
    private var onFilterFishListener: OnFilterFinshLsitener? = null
    /**
     * Tells the picker callback whether the chosen date is the start or the end; the start and end
     * label click handlers set it just before opening the picker.
     */
    var selcetTimeType: Int = SELESCT_START_TIME
    /**
     * One listener shared by all multi-select tag rows; returning true marks the click as handled.
     */
    var onTagListener = TagFlowLayout.OnTagClickListener { view, position, parent ->
        setTagClick1(position, parent)
        true
    }

    /**
     * The filter model this view edits in place; only the two-argument constructor sets it, and it
     * must be set before init for any rows, date handlers or picker to be built.
     */
    var optionItems: FilterOptions? = null

    /**
     * Receives the edited model once the user confirms and the date check passes.
     */
    interface OnFilterFinshLsitener {
        fun onFilterFinshLsitener(options: FilterOptions)
    }

    companion object {
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2
    }

    /**
     * The XML constructors run init with optionItems still null, so initView returns before
     * building rows or the picker.
     */
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }


    /**
     * optionItems is assigned before init, which is what lets initView build the rows and the time
     * picker.
     */
    constructor(context: Context, options: FilterOptions?) : super(context) {
        this.optionItems = options
        init(context)
    }

    constructor(context: Context, attr: AttributeSet) : super(context, attr) {
        init(context)
    }

    private fun init(context: Context) {
        initView(context)
        initdata()
    }

    private fun initView(context: Context) {
        // With attachToRoot true the returned view is this FrameLayout itself, so the lookups
        // search the inflated children.
        val view = LayoutInflater.from(context).inflate(R.layout.view_mrch_trans_filter, this, true)
        lineItems = view.findViewById<LinearLayout>(R.id.line_select_items)
        lineSelecttime = view.findViewById<LinearLayout>(R.id.line_item_select_time)
        tvStartTime = view.findViewById<TextView>(R.id.tv_start_time)
        tvEndTime = view.findViewById<TextView>(R.id.tv_end_time)
        view.findViewById<Button>(R.id.btn_reset).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_sure).setOnClickListener(this)

        imageCannel = view.findViewById<ImageView>(R.id.image_cannel)

        imageCannel.setOnClickListener(this)
        // Without a model the view stops here: the buttons and close icon are wired, but no rows,
        // date listeners or picker exist.
        val options = optionItems ?: return
        addItems()
        tvStartTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                selcetTimeType = FilterView.SELESCT_START_TIME
                pvTime?.show(v)
            }
        })
        tvEndTime.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The end date can only be picked after a start date, because the picker callback
                // compares the end against the start.
                if (options.startDate == null) {
                    ToastUtils.toast("请先选择初始时间")
                } else {
                    selcetTimeType = FilterView.SELESCT_END_TIME
                    pvTime?.show(v)
                }

            }
        })
        // The picker is built during construction, so pvTime is already set by the time a user can
        // tap a date label.
        initTimePicker()
        // INVISIBLE hides the row but keeps its space in the layout.
        if (options.isSelectDate)
            lineSelecttime.visibility = View.VISIBLE
        else lineSelecttime.visibility = View.INVISIBLE
    }


    /**
     * 更新进件机构展示
     */
    fun updateSelectOption(orgNo: String?, orgName: String?) {
        // Only beans with filterType 3 inside options of optionType 3 receive the org number as
        // value and the org name as showName; the rebuild below then shows the name in the select
        // row.
        optionItems?.options?.let { options ->
            for (option in options)
                if (option.optionType == 3) {
                    option.filterBeans?.forEach {
                        if (it.filterType == 3) {
                            it.text = "进件机构"
                            it.fildName = "orgNo"
                            it.value = orgNo
                            it.showName = orgName
                        }
                    }
                }
        }
        addItems()
    }

    /**
     * 加载view
     */
    private fun addItems() {
        // 删除之前的view
        lineItems.removeAllViews()
        // Every call discards and rebuilds all rows from the model, so any state to keep must live
        // in the beans; listeners on the discarded views go away with them.
        optionItems?.let {

            //  动态加载各项配置
            it.options?.let { options ->
                for (option in options) {
                    // optionType picks the row kind: 0 and 2 give a tag group, 1 gives one text
                    // input per bean, 3 gives one tap-to-select row per bean; any other value adds
                    // nothing.
                    when (option.optionType) {
                        0, 2 -> {
                            val itemview = View.inflate(context, R.layout.view_filter_item, null)
                            val title = itemview.findViewById<TextView>(R.id.tv_title_select_item)
                            val idFlowlayout = itemview.findViewById<TagFlowLayout>(R.id.id_flowlayout)
                            idFlowlayout.adapter = FilterTagAdapter(context, option.filterBeans)
                            // Multi-select rows toggle each tag on its own via setTagClick1;
                            // single-select rows go through setSelect so only the tapped tag stays
                            // checked.
                            if (option.isMultiSelect)
                                idFlowlayout.setOnTagClickListener(onTagListener)//多选
                            else
                                idFlowlayout.setOnTagClickListener { view, position, parent ->
                                    setSelect(parent, position)
                                    true
                                }
                            title.text = option.titleStr
                            lineItems.addView(itemview)
                        }

                        1 -> {
                            option.filterBeans?.let { beans ->
                                for (bean in beans) {
                                    val itemview = View.inflate(context, R.layout.view_mrch_trans_filter_input_item, null)
                                    val title = itemview.findViewById<TextView>(R.id.item_title)
                                    val edittext = itemview.findViewById<ETextWithDelete>(R.id.et_input_value)

                                    title.text = bean.text
                                    edittext.hint = "请输入" + bean.text
                                    // setText runs before the watcher is added, so restoring a
                                    // saved value does not write it back.
                                    edittext.setText(bean.value)
                                    edittext.inputType = bean.inputType
                                    edittext.maxLines = 1
                                    edittext.imeOptions = bean.imeOptions
                                    edittext.isSingleLine = true
                                    edittext.addTextChangedListener(object : TextWatcher {
                                        override fun afterTextChanged(s: Editable) {}
                                        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
                                        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                            // Each keystroke stores the whole text into the bean,
                                            // so the model holds the current input even before
                                            // confirm.
                                            bean.value = s.toString()
                                        }
                                    })
                                    lineItems.addView(itemview)
                                }
                            }
                        }

                        3 -> {

                            for (bean in option.filterBeans) {
                                val itemview = View.inflate(context, R.layout.view_mrch_trans_filter_select_item, null)
                                val title = itemview.findViewById<TextView>(R.id.item_title)
                                val edittext = itemview.findViewById<TextView>(R.id.et_input_value)

                                title.text = bean.text
                                edittext.hint = "请选择" + bean.text
                                edittext.text = bean.showName
                                // Only filterType 3 beans get a click handler; other beans in this
                                // row are display only.
                                if (bean.filterType == 3) {
                                    edittext.setOnClickListener(object : View.OnClickListener {
                                        override fun onClick(p0: View?) {
                                            // The cast requires this view's context to be an
                                            // Activity.
                                            SelectOrgItemActivity.start(context as Activity, "")
                                        }
                                    })
                                }
                                lineItems.addView(itemview)
                            }
                        }
                    }
                }
            }


            // With no date the label falls back to the prompt text, which is how a reset clears a
            // date shown earlier.
            if (it.startDate != null)
                tvStartTime.text = getTime(it.startDate!!)
            else
                tvStartTime.text = "请选择时间"
            if (it.endDate != null)
                tvEndTime.text = getTime(it.endDate!!)
            else
                tvEndTime.text = "请选择时间"
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            // Only the reset and confirm buttons are matched by id.
            R.id.btn_reset -> onReset()
            R.id.btn_sure -> {
                onSure()
            }
        }
    }


    fun addOnFilterFinshListener(onFilterFishListener: OnFilterFinshLsitener) {
        this.onFilterFishListener = onFilterFishListener
    }

    private fun onReset() {
        // Reset needs a model with options; with none it throws instead of returning.
        val options = optionItems?.options ?: throw NullPointerException()
        for (option in options) {

            // Text options clear their values, org options clear value and shown name, and every
            // other option type unchecks all tags and then checks the first, so those options need
            // at least one bean.
            if (option.optionType == 1) {
                //清空输入项
                for (bean in option.filterBeans!!)
                    bean.value = ""
            } else if (option.optionType == 3) {
                //清空进件机构
                for (bean in option.filterBeans!!) {
                    bean.value = ""
                    bean.showName = ""
                }

            } else {
                for (bean in option.filterBeans!!) {
                    bean.isCheck = false
                }
                option.filterBeans!![0].isCheck = true
            }
        }

        // isSelectDate is not changed here; after the row is hidden, it becomes visible again only
        // when setSelect picks value "5".
        optionItems?.apply {
            startDate = null
            endDate = null
        }

        lineSelecttime.visibility = View.INVISIBLE
        // Moves the picker back to the current date so the next opening does not start at an old
        // selection.
        pvTime?.setDate(Calendar.getInstance())
        addItems()
    }

    private fun onSure() {
        optionItems?.options?.let {
            for (option in it) {
                // In optionType 2 options, the bean whose value is "5" decides isMustSelectTime:
                // checked means both dates are required. For example, with that tag checked,
                // isSelectDate true and endDate null, confirm shows a toast and the panel stays
                // open.
                if (option.optionType == 2) {
                    for (bean in option.filterBeans) {
                        if (bean.value == "5") {
                            optionItems?.isMustSelectTime = bean.isCheck
                        }
                    }
                }
            }
        }

        if (optionItems?.isSelectDate == true && optionItems?.isMustSelectTime == true) {
            if (optionItems?.startDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            }
            if (optionItems?.endDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            }

        }

        // The listener receives the same model instance this view edits, not a copy.
        if (onFilterFishListener != null) {
            onFilterFishListener?.onFilterFinshLsitener(optionItems!!)
        }
        // The panel is hidden only after the checks pass; the earlier returns keep it visible.
        visibility = View.GONE
    }

    private fun getTime(date: Date?): String {
        Log.d("getTime()", "choice date millis: " + date!!.time)
        // Formats as four-digit year, two-digit month and two-digit day joined by hyphens, using
        // the default locale and time zone.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun initTimePicker() {
        pvTime = TimePickerViewUitls.getTimePicker(context, object : OnTimeSelectListener {
            override fun onTimeSelect(date: Date?, v: View?) {
                // A new start date clears the end date when the end now falls before it or more
                // than 90 days after it, as counted by DateUtil.daysBetween; for example, an end
                // 100 days later is dropped and its label reset.
                if (selcetTimeType == SELESCT_START_TIME) {
                    tvStartTime.text = getTime(date!!)
                    optionItems!!.startDate = date
                    val end = optionItems!!.endDate
                    if (end != null && (date.time > end.time || DateUtil.daysBetween(date, end) > 90)) {
                        optionItems!!.endDate = null
                        tvEndTime.text = "请选择时间"
                    }
                    val calendar = Calendar.getInstance()
                    calendar.set(date.year, date.month, date.day)
                    calendar.add(Calendar.DATE, 90)
                } else if (selcetTimeType == SELESCT_END_TIME) {

                    // An end equal to the start passes, since only a strictly earlier end is
                    // rejected; a rejected pick leaves endDate and its label unchanged.
                    if (optionItems!!.startDate!!.time > date!!.time) {
                        ToastUtils.toast("选择时间必须大于初始时间")
                    } else if (DateUtil.daysBetween(optionItems!!.startDate!!, date) > 90) {
                        ToastUtils.toast("选择时间差不能大于90天")
                    } else {
                        tvEndTime.text = getTime(date)
                        optionItems!!.endDate = date
                    }

                }

                Log.i("pvTime", "onTimeSelect")
            }
        })
    }

    /**
     * 反选
     * @param parent
     * @param position
     */
    internal fun setTagClick1(position: Int, parent: FlowLayout?) {
        // Multi-select toggle: flips the bean's isCheck and recolors the tag at the same index,
        // which relies on child views matching adapter positions.
        val flTopic = parent!! as TagFlowLayout
        val item = flTopic.adapter?.getItem(position) as FiltraceKindBean
        var isCheck = !item.isCheck
        item.isCheck = isCheck
        if (isCheck) {
            // 处理不限
            if (item.filterType == 2) {
                if (item.value == null) {
                    setSelect(parent, position)
                } else {
                    //点击了其他项，取消不限
                    // 1.设置不限adpter状态
                    (flTopic.adapter.getItem(0) as FiltraceKindBean).isCheck = false
                    // 2 设置不限状态
                    setTagUnCheckColor(flTopic, 0)
                }
            }
            setTagCheckColor(parent, position)
        }
        // 设置非选定格式
        else {
            setTagUnCheckColor(parent, position)
        }
    }

    /**
     * 设置选中状态
     * @param parent
     * @param position
     */
    private fun setSelect(parent: FlowLayout?, position: Int) {
        // Single-select: walks every adapter item, checks the tapped one and unchecks the rest,
        // keeping bean state and tag colors in step.
        val flTopic = parent!! as TagFlowLayout

        flTopic.adapter!!.run {
            for (i in 0 until count) {
                // 改变状态
                val item = getItem(i) as FiltraceKindBean
                if (i == position) {
                    item.isCheck = true
                    // 根据所选值显示或隐藏时间选择
                    if (item.filterType == 1) {

                        // Among filterType 1 beans, value "5" turns the date range on by setting
                        // isSelectDate and showing the row; any other value in that group turns
                        // both off.
                        if (item.value == "5") {
                            optionItems?.isSelectDate = true
                            lineSelecttime.visibility = View.VISIBLE

                        } else {
                            optionItems?.isSelectDate = false
                            lineSelecttime.visibility = View.INVISIBLE
                        }
                    }
                    setTagCheckColor(parent, i)
                } else {
                    item.isCheck = false
                    setTagUnCheckColor(parent, i)
                }
            }
        }
    }

    /**
     * 设置
     * 每一项点击设置背景颜色
     * @param flTopic
     * @param position
     */
    private fun setTagCheckColor(flTopic: FlowLayout, position: Int) {
        // Restyling reaches into the flow layout's child at the same index and needs its ll_item
        // and tv views to exist.
        flTopic.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
        val tv = flTopic.getChildAt(position).findViewById<View>(R.id.tv) as TextView
        tv.setTextColor(context.getColor(R.color.txt_color_blue))
    }

    /**
     * 设置
     * 每一项点击设置背景颜色
     * @param flTopic
     * @param position
     */
    private fun setTagUnCheckColor(flTopic: FlowLayout, position: Int) {
        // Mirror of setTagCheckColor, using the normal background and text color.
        flTopic.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item).setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
        val tv = flTopic.getChildAt(position).findViewById<View>(R.id.tv) as TextView
        tv.setTextColor(context.getColor(R.color.txt_color_normal))
    }

    private fun initdata() {

    }

}
