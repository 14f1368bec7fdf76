/*
 * Shows a bottom filter sheet built from a FilterOptions model and hands the edited model back
 * when the user confirms. The model is the only shared state, and it is changed in place. Text
 * watchers, tag clicks, the date pickers, the list sheet and the organisation result all write
 * into its beans or dates, and onSure passes that same object to onSureListener. setOption has to
 * run before the view is created, because onViewCreated reads optionItems once to build the rows.
 * Any later rebuild goes through addItems, which clears the row container and re-inflates every
 * row from the model.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.Gson
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.common.ResultCode
import com.alberix.huilaidian.nagent.trans.respbean.OrgInfo
import com.alberix.huilaidian.nagent.ui.activities.selectorg.SelectOrgItemActivity
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.bean.SelectStyle
import com.alberix.huilaidian.nagent.ui.widget.ETextWithDelete
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.actionsheet.ArrayListSheetDialogFragment
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

/**
 * 交易报表筛选
 */
class MrchTransFilterDialogNew : ActionSheetDialogFragment() {
    /**
     * These constants say which end of the date range the picker is editing; selcetTimeType holds
     * one of them while a picker is open.
     */
    companion object {
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2
    }

    /**
     * Set only through setDialogTitle; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dialogTitle: CharSequence
    /**
     * The model every handler reads and mutates in place; while it is null, onViewCreated builds
     * no rows and sets no time listeners.
     */
    var optionItems: FilterOptions? = null
    /**
     * Defaults to a no-op; onSure calls it with the same optionItems instance the dialog has been
     * editing.
     */
    var onSureListener: (option: FilterOptions?) -> Unit = {}
    var selectTimeTitleText: CharSequence? = null
    var selectStartTimeHint: CharSequence? = null
    var selectEndTimeHint: CharSequence? = null
    /**
     * onViewCreated overwrites this from isSelectDate whenever optionItems is non-null.
     */
    private var selectTimeItemVisibility: Int = View.GONE
    /**
     * Fallback text shown when the caller set no start or end hint.
     */
    private val selectTimeHint = "请选择时间"
    var selcetTimeType = SELESCT_START_TIME
    /**
     * Used by tag groups whose isMultiSelect is true; returning true marks the tap as handled.
     */
    var onTagListener = object : TagFlowLayout.OnTagClickListener {
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }
    }


    /**
     * Taken once when the fragment is created; every picker opens at this instant because nothing
     * here reassigns it.
     */
    private var pickerTime: Calendar = Calendar.getInstance()

    // 更新选择时间
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit =
        { dialog, time ->
            when (selcetTimeType) {
                // The start time is checked against the end only when an end is already set: a
                // start after the end, or more than 90 days before it, is rejected with a toast.
                // For example, an end on day 100 and a start on day 5 give 95 days, which is
                // rejected.
                MrchFilterDialog.SELESCT_START_TIME -> {
                    var isTransTimeSafe = true
                    if (optionItems?.endDate?.time != null) {
                        // The `!!` cannot fail here because the enclosing test has just confirmed
                        // endDate is non-null.
                        if (time.time > optionItems?.endDate!!) {
                            isTransTimeSafe = false
                            ToastUtils.toast("选择起始时间必须小于结束时间")
                        } else if (DateUtil.daysBetween(time.time, optionItems?.endDate) > 90) {
                            isTransTimeSafe = false
                            ToastUtils.toast("选择时间差不能大于90天")
                        }
                    }
                    // Only a valid pick updates the label and startDate and closes the picker; a
                    // rejected pick leaves the picker open for another try.
                    if (isTransTimeSafe) {
                        this.requireView().findViewById<TextView>(R.id.tv_start_time)
                            .let {
                                it.text = getTime(time.time)
                                optionItems?.startDate = time.time
                                dialog.dismiss()
                            }
                    }
                }
                // startDate!! relies on the tv_end_time click handler, which opens this branch
                // only after a start date has been chosen.
                MrchFilterDialog.SELESCT_END_TIME -> {
                    if (optionItems?.startDate!! > time.time) {
                        ToastUtils.toast("选择结束时间必须大于初始时间")
                    } else if (DateUtil.daysBetween(optionItems?.startDate!!, time.time) > 90) {
                        ToastUtils.toast("选择时间差不能大于90天")
                    } else {
                        this.requireView().findViewById<TextView>(R.id.tv_end_time)
                            .let {
                                it.text = getTime(time.time)
                                optionItems?.endDate = time.time
                                dialog.dismiss()
                            }
                    }
                }
            }

            Log.i("pvTime", "onTimeSelect")
        }

    /**
     * 添加选项
     */
    private fun addItems() {
        // Clearing first lets reset and updateSelectOption call this again without duplicating
        // rows; the rows are rebuilt from the current bean values.
        requireView().findViewById<LinearLayout>(R.id.line_select_items).removeAllViews()
        optionItems?.let { it ->
            it.options?.forEach {
                // optionType 1 adds one input row per bean, 0 and 2 add one tag group, and 3 adds
                // one selection row; any other value adds nothing.
                when (it.optionType) {
                    // 输入项
                    1 -> {
                        it.filterBeans?.forEach { filterBean ->
                            requireView().findViewById<LinearLayout>(R.id.line_select_items)
                                .addView(View.inflate(
                                    context,
                                    R.layout.view_mrch_trans_filter_input_item,
                                    null
                                )
                                    .apply {
                                        this.findViewById<TextView>(R.id.item_title)
                                            .apply { text = filterBean.text }
                                        this.findViewById<ETextWithDelete>(R.id.et_input_value)
                                            .apply {
                                                hint = "请输入${filterBean.text}"
                                                // The stored value is filled in before the watcher
                                                // is attached, so the initial fill does not write
                                                // back into the bean.
                                                setText(filterBean.value)
                                                inputType = filterBean.inputType
                                                maxLines = 1
                                                imeOptions = filterBean.imeOptions
                                                isSingleLine = true
                                            }.let { editText ->
                                                editText.addTextChangedListener(object :
                                                    TextWatcher {
                                                    override fun afterTextChanged(s: Editable) {}

                                                    override fun beforeTextChanged(
                                                        s: CharSequence,
                                                        start: Int,
                                                        count: Int,
                                                        after: Int
                                                    ) {
                                                    }

                                                    override fun onTextChanged(
                                                        s: CharSequence,
                                                        start: Int,
                                                        before: Int,
                                                        count: Int
                                                    ) {
                                                        // Every keystroke is written straight into the bean,
                                                        // so typed text is already in the model before the
                                                        // user confirms, and stays there if the dialog is
                                                        // closed.
                                                        filterBean.apply {
                                                            value = s.toString()
                                                        }
                                                    }

                                                })
                                            }
                                    }
                                )
                        }

                    }
                    // 标签选择项
                    0, 2 -> {
                        requireView().findViewById<LinearLayout>(R.id.line_select_items)
                            .addView(View.inflate(
                                context,
                                R.layout.view_filter_item,
                                null
                            )
                                .apply {
                                    this.findViewById<TextView>(R.id.tv_title_select_item)
                                        .apply { text = it.titleStr }
                                    val tagFlowLayout =
                                        findViewById<TagFlowLayout>(R.id.id_flowlayout)
                                    with(tagFlowLayout) {
                                        // The adapter receives the bean list itself, and the tag
                                        // handlers fetch beans through adapter.getItem, so check
                                        // state changes those same objects.
                                        setAdapter(
                                            FilterTagAdapter(
                                                requireContext(),
                                                it.filterBeans
                                            )
                                        )
                                        // Multi-select groups toggle each tag through
                                        // setTagClick1; other groups use setSelect, which leaves
                                        // exactly the tapped tag checked.
                                        setOnTagClickListener(if (it.isMultiSelect) onTagListener
                                        else object : TagFlowLayout.OnTagClickListener {
                                            override fun onTagClick(
                                                view: View,
                                                position: Int,
                                                parent: FlowLayout
                                            ): Boolean {
                                                setSelect(parent, position)
                                                return true
                                            }
                                        })
                                    }
                                })
                    }
                    // 机构选择项
                    3 -> {
                        View.inflate(
                            context,
                            R.layout.view_mrch_trans_filter_select_item,
                            null
                        )
                            .apply {
                                // One row is inflated per option, and every bean writes into the
                                // same two views. The row therefore ends up showing the last
                                // bean's text and carrying the last bean's click action.
                                it.filterBeans.forEach { filterBean ->
                                    this.findViewById<TextView>(R.id.item_title)
                                        .apply {
                                            text = filterBean.text
                                        }
                                    this.findViewById<TextView>(R.id.et_input_value)
                                        .apply {
                                            hint = "请选择${filterBean.text}"
                                            text = filterBean.showName
                                            // Only filterType 3 beans get a click action.
                                            // Drop-down opens the list sheet in selectAction; page
                                            // jump starts SelectOrgItemActivity, whose result
                                            // arrives in onActivityResult.
                                            if (filterBean.filterType == 3) {
                                                when (filterBean.selectStyle) {
                                                    SelectStyle.DROP_DOWN_SELECT -> {
                                                        val drawableTextView: Drawable? =
                                                            requireContext().getDrawable(R.mipmap.ic_arrow_bottom)
                                                        // The bounds are set by hand because
                                                        // setCompoundDrawablesRelative uses the drawable's
                                                        // existing bounds, unlike the WithIntrinsicBounds
                                                        // variant.
                                                        drawableTextView?.setBounds(
                                                            0,
                                                            0,
                                                            drawableTextView.minimumWidth,
                                                            drawableTextView.minimumHeight
                                                        )
                                                        this.setCompoundDrawablesRelative(
                                                            null,
                                                            null,
                                                            drawableTextView,
                                                            null
                                                        )
                                                        this.onClick {
                                                            selectAction(
                                                                this,
                                                                filterBean
                                                            )
                                                        }
                                                    }
                                                    SelectStyle.PAGE_JUMP_SELECT -> {
                                                        this.setOnClickListener {
                                                            SelectOrgItemActivity.start(
                                                                requireActivity(),
                                                                "",
                                                                agentMode = AppConfig.user?.agentMode
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                }
                                // The row is added only after the bean loop has filled it.
                                requireView().findViewById<LinearLayout>(R.id.line_select_items)
                                    .addView(this)
                            }

                    }
                }
            }

            //更新时间显示
            if (it.startDate == null) {
                // A null start date shows the caller's hint, or the default hint when none was
                // set.
                this.requireView().findViewById<TextView>(R.id.tv_start_time)
                    .let { startTime ->
                        startTime.text = selectStartTimeHint ?: selectTimeHint
                    }
            } else {
                this.requireView().findViewById<TextView>(R.id.tv_start_time)
                    .let { startTime ->
                        startTime.text = getTime(it.startDate!!)
                    }
            }
            // The end label follows the same rule as the start label, using selectEndTimeHint.
            if (it.endDate == null) {
                this.requireView().findViewById<TextView>(R.id.tv_end_time).let { endTime ->
                    endTime.text = selectEndTimeHint ?: selectTimeHint
                }
            } else {
                this.requireView().findViewById<TextView>(R.id.tv_end_time)
                    .let { endTime ->
                        endTime.text = getTime(it.endDate!!)
                    }
            }

            // The time section title is replaced only when a text was provided; otherwise the
            // layout's own text stays.
            selectTimeTitleText?.let { text ->
                this.requireView()
                    .findViewById<TextView>(R.id.tv_title_item_select_time).let {
                        it.text = text
                    }
            }

        }


    }

    /**
     * Formats as year-month-day in the default locale and time zone, for example "2024-01-05"; a
     * new formatter is built on each call.
     */
    private fun getTime(date: Date): String {
        Log.d("getTime()", "choice date millis: " + date.time)
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun initListener() {
        // Reset rebuilds the form in place and keeps the dialog open.
        this.requireView().findViewById<Button>(R.id.btn_reset)
            .onClick {
                onReset()
            }

        this.requireView().findViewById<Button>(R.id.btn_sure).onClick { onSure() }


        // Closing does not call onSureListener, but edits already written into the shared beans
        // remain in the model.
        this.requireView().findViewById<ImageView>(R.id.image_cannel).onClick {
            this.onCancel(this.requireDialog())
            this.dismiss()
        }
    }

    private fun onReset() {
        // The `!!` throws a NullPointerException when optionItems or its options list is null.
        optionItems?.options!!.forEach {
            if (it.optionType == 1) {
                it.filterBeans.forEach { filterBean ->
                    filterBean.value = ""
                }
            } else if (it.optionType == 3) {
                it.filterBeans.forEach { filterBean ->
                    filterBean.value = ""
                    filterBean.showName = ""
                }
            } else {
                it.filterBeans.forEach { filterBean ->
                    filterBean.isCheck = false
                }
                // Tag groups fall back to the first bean checked; an empty filterBeans list throws
                // IndexOutOfBoundsException here.
                it.filterBeans[0].isCheck = true
            }
        }
        // The date range is cleared before addItems, so the labels go back to their hints when the
        // rows are rebuilt.
        optionItems?.apply {
            startDate = null
            endDate = null
        }
        addItems()
    }

    /**
     * 点击确定时，判断时间是否选择完整
     */
    private fun onSure() {
        //判断是否需要时间
        optionItems?.options?.forEach { it ->
            if (it.optionType == 2) {
                // In optionType 2 groups, the bean whose value is "5" decides isMustSelectTime
                // through its check state; if several beans match, the last one wins.
                it.filterBeans.forEach {
                    if (it.value == "5") {
                        optionItems?.isMustSelectTime = it.isCheck
                    }
                }
            }
        }

        // Dates are required only when the time section is enabled and required; a missing start
        // or end shows a toast and keeps the dialog open.
        if (optionItems?.isSelectDate == true && optionItems?.isMustSelectTime == true) {
            if (optionItems?.startDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            } else if (optionItems?.endDate == null) {
                ToastUtils.toast("请选择完时间")
                return
            }
        }
        // The listener receives the same object the dialog mutated, not a copy.
        onSureListener?.invoke(optionItems)
        dismiss()

    }

    /**
     * //选择单选按钮点击
     */
    internal fun selectAction(selectView: TextView, filterBean: FiltraceKindBean) {
        // Opens a list sheet for a drop-down bean; a tapped entry becomes both the bean's value
        // and its shown text.
        val filterDialog = ArrayListSheetDialogFragment<String?>()
        filterDialog.addNegativeButton()
        //排除空的
        val shownData = filterBean.selectedData?.filter { it.isNullOrEmpty().not() }.orEmpty().toList()
        filterDialog.data = shownData
        // The first row is highlighted whatever the bean's current value is.
        filterDialog.setItemSelectedPosition(0)
        filterDialog.setItemClickListener { dialog, position ->
            if (! shownData.getOrNull(position).isNullOrEmpty()) {
                val text: String = shownData[position] as String
                selectView.text = text
                filterBean.apply {
                    value = text
                    showName = text
                }
            }
            dialog.dismiss()
        }
        filterDialog.setOnDismissListener {
            it.dismiss()
        }

        // The sheet is shown on the child fragment manager, so it belongs to this dialog's
        // fragment.
        filterDialog.show(this.childFragmentManager, "alter")

    }

    /**
     * Single-choice handling: the tapped bean is checked and recoloured, and every other bean in
     * the adapter is unchecked and recoloured.
     */
    private fun setSelect(mFlowLayout: FlowLayout?, position: Int) {
        // Throws if the parent is not a TagFlowLayout or has no adapter.
        val adapter = (mFlowLayout as TagFlowLayout).adapter!!
        for (i in 0 until adapter.count) {
            val mWalletTypeBean = adapter.getItem(i) as FiltraceKindBean
            if (i == position) {
                mWalletTypeBean.isCheck = true
                // For a filterType 1 bean, a value of "5" shows the time section and sets
                // isSelectDate; any other value hides the section and clears the flag.
                if (mWalletTypeBean.filterType == 1) {//先判断是否是单选
                    if (mWalletTypeBean.value == "5") {
                        optionItems?.isSelectDate = true
                        this.requireView()
                            .findViewById<LinearLayout>(R.id.line_item_select_time)
                            .visibility = View.VISIBLE
                    } else {
                        optionItems?.isSelectDate = false
                        this.requireView()
                            .findViewById<LinearLayout>(R.id.line_item_select_time)
                            .visibility = View.GONE
                    }
                }
                setTagCheckColor(mFlowLayout, i)
            } else {
                mWalletTypeBean.isCheck = false
                setTagUnCheckColor(mFlowLayout, i)

            }
        }//end iterator
    }

    //选择单选框备之色
    private fun setTagCheckColor(mFlowLayout: FlowLayout, position: Int) {
        // Child views are looked up by position, so this assumes the FlowLayout's child order
        // matches the adapter order.
        mFlowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item)
            .setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
        mFlowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
            .setTextColor(requireContext().getColor(R.color.txt_color_blue))
    }

    /**
     * Toggles one tag in a multi-select group. When a filterType 2 tag is checked and its value is
     * null, setSelect makes it the only checked tag; otherwise the tag at index 0 is unchecked.
     * For example, with tags 0 (null value), 1 and 2: tapping 1 checks it and unchecks 0, and
     * tapping 0 afterwards leaves only 0 checked.
     */
    private fun setTagClick1(position: Int, mFlowLayout: FlowLayout?) {

        val mFilterTagAdapter =
            (mFlowLayout as TagFlowLayout).adapter
        // A null adapter makes this cast throw.
        val mRepayBillTypeBean = mFilterTagAdapter?.getItem(position) as FiltraceKindBean
        mRepayBillTypeBean.isCheck = !mRepayBillTypeBean.isCheck
        if (mRepayBillTypeBean.isCheck) {
            if (mRepayBillTypeBean.filterType == 2) {
                if (mRepayBillTypeBean.value == null) {
                    setSelect(mFlowLayout, position)
                } else {
                    (mFilterTagAdapter.getItem(0) as FiltraceKindBean).isCheck = false
                    setTagUnCheckColor(mFlowLayout, 0)

                }
            }
            // Recolouring again after setSelect is harmless, because setSelect has already checked
            // this position.
            setTagCheckColor(mFlowLayout, position)
        } else {
            // Unchecking does not re-check any other tag, so a group can end up with no tag
            // checked.
            setTagUnCheckColor(mFlowLayout, position)

        }

    }

    /**
     * Restores the normal background and text colour for the tag at this position.
     */
    private fun setTagUnCheckColor(mFlowLayout: FlowLayout, position: Int) {
        mFlowLayout.getChildAt(position).findViewById<LinearLayout>(R.id.ll_item)
            .setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
        mFlowLayout.getChildAt(position).findViewById<TextView>(R.id.tv)
            .setTextColor(requireContext().getColor(R.color.txt_color_normal))
    }

    /**
     * 时间选择器
     */
    internal fun showTimePicker() {
        // Opens a date picker bounded by two fixed calendars, starting at pickerTime. A confirmed
        // pick goes to updateSelectDate, which reads selcetTimeType as set by the label click just
        // before this call.
        val dialog = TimePickerDialogFragment()
        val calendar = Calendar.getInstance()
        // Only the year and month are changed; the day and time of day come from the current
        // instant.
        calendar[Calendar.YEAR] = 2019
        calendar[Calendar.MONTH] = Calendar.APRIL
        dialog.setStartTime(calendar)

        val calendarEnd = Calendar.getInstance()
        // Only the year is changed for the upper bound; the rest comes from the current instant.
        calendarEnd[Calendar.YEAR] = 3000
        dialog.setEndTime(calendarEnd)
        dialog.setTime(pickerTime)
        dialog.setTimePositiveClickListener(updateSelectDate)
        dialog.show(this.childFragmentManager, "picker")
    }


    /**
     * Expects a JSON string in the "OrgInfo" extra, parses it with Gson and applies its number and
     * name. A missing extra, or a different request or result code, changes nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001 && resultCode == ResultCode.RESULT_CODE_SELECT_ORG) {
            data?.getStringExtra("OrgInfo")?.let { json ->
                val orgInfo =
                    Gson().fromJson(json, OrgInfo::class.java)
                updateSelectOption(orgInfo.orgNo, orgInfo.orgName)
            }
        }
    }

    /**
     * The content layout is set before initListener and addItems, because both look up views in
     * that layout.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.setContentView(R.layout.view_mrch_trans_filter_new)
        initListener()
        optionItems?.let { options ->
            addItems()

            //时间布局点击事件
            this.requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener {
                this.selcetTimeType = SELESCT_START_TIME
                showTimePicker()
            }

            // Requiring a start date first is what keeps startDate non-null when the end branch of
            // updateSelectDate runs.
            this.requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener {
                if (options.startDate == null) {
                    ToastUtils.toast("请先选择初始时间")
                } else {
                    this.selcetTimeType = SELESCT_END_TIME
                    showTimePicker()
                }

            }
            // Derived from the model, so this overrides any value passed to
            // setSelectTimeItemVisibility.
            selectTimeItemVisibility =
                if (options.isSelectDate) View.VISIBLE else View.GONE
            this.requireView().findViewById<LinearLayout>(R.id.line_item_select_time)
                .visibility =
                selectTimeItemVisibility
        }
    }


    fun setDialogTitle(title: CharSequence) {
        dialogTitle = title
    }

    /**
     * Has an effect only while optionItems is null, because onViewCreated otherwise recomputes the
     * value.
     */
    fun setSelectTimeItemVisibility(visibility: Int) {
        selectTimeItemVisibility = visibility
    }

    @JvmName("setOnSureListenerFun")
    fun setOnSureListener(listener: (option: FilterOptions?) -> Unit) {
        onSureListener = listener
    }

    @JvmName("setSelectTimeTitleTextFun")
    fun setSelectTimeTitleText(text: CharSequence?) {
        selectTimeTitleText = text
    }

    @JvmName("setSelectStartTimeHintFun")
    fun setSelectStartTimeHint(hint: CharSequence?) {
        selectStartTimeHint = hint
    }

    @JvmName("setSelectEndTimeHintFun")
    fun setSelectEndTimeHint(hint: CharSequence?) {
        selectEndTimeHint = hint
    }


    /**
     * Returns this so calls can be chained; it must be called before the view is created for the
     * rows to appear.
     */
    fun setOption(options: FilterOptions?): MrchTransFilterDialogNew {
        optionItems = options
        return this
    }


    /**
     * 修改/显示修改机构
     */
    fun updateSelectOption(orgNo: String?, showName: String?) {
        // Writes the organisation into every filterType 3 bean under optionType 3, and replaces
        // each bean's text and fildName, then rebuilds the rows. addItems needs a created view, so
        // calling this earlier throws IllegalStateException.
        optionItems?.options?.forEach { it ->
            if (it.optionType == 3) {

                it.filterBeans?.forEach { filterBean ->
                    if (filterBean.filterType == 3) {
                        filterBean.let { FiltraceKindBean ->
                            FiltraceKindBean.text = "进件机构"
                            FiltraceKindBean.fildName = "orgNo"
                            FiltraceKindBean.value = orgNo
                            FiltraceKindBean.showName = showName
                        }
                    }
                }
            }
        }
        addItems()
    }

}
