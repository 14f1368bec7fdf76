/*
 * A bottom-sheet filter form driven by one FilterOptions object, which setOption must supply
 * before the view is created. onViewCreated builds rows from its option groups: tag groups (types
 * 0 and 2) and text inputs (type 1). Tag clicks, typed text and picked dates all write straight
 * into that same object. Start and end dates are picked through a shared time picker;
 * selcetTimeType tells updateSelectDate which date to validate and store. Reset clears the object
 * and rebuilds the rows, while confirm checks the date rules and then hands the mutated object to
 * onSureListener.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alberix.huilaidian.nagent.R
import com.alberix.huilaidian.nagent.ui.adapter.FilterTagAdapter
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.FlowLayout
import com.alberix.huilaidian.nagent.ui.widget.flowlayout.TagFlowLayout
import com.alberix.huilaidian.nagent.util.DateUtil
import com.alberix.huilaidian.nagent.util.ToastUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import net.welvenia.android.uikit.actionsheet.ActionSheetDialogFragment
import net.welvenia.android.uikit.form.UIKitFormGroup
import net.welvenia.android.uikit.form.UIKitFormItemInput
import net.welvenia.android.uikit.onClick
import net.welvenia.android.uikit.pickerview.TimePickerDialogFragment

class MrchFilterDialog : ActionSheetDialogFragment() {
    companion object{
        /**
         * These values are stored in selcetTimeType by the two time click listeners, so the picker
         * callback knows whether it is setting the start or the end date.
         */
        val SELESCT_START_TIME = 1
        val SELESCT_END_TIME = 2
    }
    private var dialogTitle: CharSequence? = null
    /**
     * This is held by reference and mutated in place by every handler. When it is null, no rows or
     * date listeners are set up.
     */
    private  var options:FilterOptions? = null
    var onSureListener: (FilterOptions?) -> Unit = {}
    private var selectTimeItemVisibility = 0
    var selcetTimeType = SELESCT_START_TIME
     /**
      * This listener is used for groups with isMultiSelect; returning true marks the click as
      * handled.
      */
     var onTagListener: TagFlowLayout.OnTagClickListener = object : TagFlowLayout.OnTagClickListener{
        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
            setTagClick1(position, parent)
            return true
        }

    }
    /**
     * The time the picker opens on each time it is shown.
     */
    var pickerTime: Calendar = Calendar.getInstance()
    //更新 记录的time
    private val updateSelectDate: (TimePickerDialogFragment, Calendar) -> Unit = { context, calendar ->
        var isUpdate = true
        when(selcetTimeType) {
            // A start date is refused if it is after the end date, or if daysBetween returns more
            // than 90. When no end date exists yet, any start is accepted.
            SELESCT_START_TIME -> {
                val endTime = options?.endDate?.time
                if (endTime != null) {
                    if (endTime < calendar.time.time) {
                        isUpdate = false
                        ToastUtils.toast("选择起始时间必须小于结束时间")
                    } else if (DateUtil.daysBetween(calendar.time,options?.endDate) > 90) {
                        isUpdate = false
                        ToastUtils.toast("选择时间差不能大于90天")
                    }
                }

                // On success, the label and options are updated and the picker is dismissed. On
                // failure, the picker stays open for another choice.
                if (isUpdate)  {
                    requireView().findViewById<TextView>(R.id.tv_start_time).text = getTime(calendar.time)
                    options?.startDate = calendar.time
                    context.dismiss()
                }
            }
            SELESCT_END_TIME -> {
                // The start date is non-null here because EndTimeClickListener opens the picker
                // only after a start date exists. Equal times pass both checks.
                if (options!!.startDate!!.time > calendar.time.time) {
                    ToastUtils.toast("选择结束时间必须大于初始时间")
                } else if (DateUtil.daysBetween(options!!.startDate!!, calendar.time) > 90) {
                    ToastUtils.toast("选择时间差不能大于90天")
                } else {
                    requireView().findViewById<TextView>(R.id.tv_end_time).text = getTime(calendar.time)
                    options!!.endDate = calendar.time
                    context.dismiss()
                }

            }


        }


        Log.i("pvTime", "onTimeSelect")
    }





    private fun addItems() {

        // The group is cleared first, so onReset can call this again without duplicating rows.
        requireView().findViewById<UIKitFormGroup>(R.id.line_select_items).removeAllViews()
        val filterOptions = options ?: return
        filterOptions.options!!.forEach {
            when (it.optionType) {
                // Types 0 and 2 become tag groups. Multi-select groups toggle items, while the
                // rest use setSelect so exactly one item stays checked.
                0,
                2 -> {
                    val optionView = View.inflate(context, R.layout.view_filter_item, null)
                    val tvTitleSelectItem = optionView.findViewById<TextView>(R.id.tv_title_select_item)
                    val idFlowlayout = optionView.findViewById<TagFlowLayout>(R.id.id_flowlayout)

                    idFlowlayout.adapter = FilterTagAdapter(requireContext(),it.filterBeans)
                    idFlowlayout.setOnTagClickListener(if (it.isMultiSelect) onTagListener else object : TagFlowLayout.OnTagClickListener {
                        override fun onTagClick(view: View, position: Int, parent: FlowLayout): Boolean {
                            setSelect(parent, position)
                            return true
                        }

                    })

                    tvTitleSelectItem.text = it.titleStr
                    requireView().findViewById<UIKitFormGroup>(R.id.line_select_items).addView(optionView)

                }
                // Each bean gets its own input. onTextChanged writes the text into bean.value, so
                // onSure sees typed values without any collecting step.
                1 -> {//输入
                    it.filterBeans?.forEach { bean ->
                        val item = UIKitFormItemInput(requireContext())
                        item.setLabel(bean.text)
                        // A value kept from an earlier open is put back into the field.
                        if (!bean.value.isNullOrEmpty()) {
                            item.setText(bean.value)
                        }
                        item.setHint("请输入" + bean.text)
                        item.inputType = bean.inputType
                        item.setMTextMaxLines(1)
                        item.addTextChangedListener(object : TextWatcher {
                            override fun afterTextChanged(s: Editable) {

                            }

                            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

                            }

                            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                                bean.value = s.toString()
                            }

                        })
                        requireView().findViewById<UIKitFormGroup>(R.id.line_select_items).addView(item)
                    }


                }
            }


        }
        // The date labels mirror the current options, falling back to placeholder text when a date
        // is unset.
        if (filterOptions.startDate != null) {
            requireView().findViewById<TextView>(R.id.tv_start_time).text = getTime(filterOptions.startDate!!)
        } else {
            requireView().findViewById<TextView>(R.id.tv_start_time).text = "请选择时间"
        }
        if (filterOptions.endDate != null) {
            requireView().findViewById<TextView>(R.id.tv_end_time).text = getTime(filterOptions.endDate!!)
        } else {
            requireView().findViewById<TextView>(R.id.tv_end_time).text = "请选择时间"
        }
    }

    private fun getTime(date: Date): String {//可根据需要自行截取数据显示
        Log.d("getTime()", "choice date millis: " + date.time)
        // The formatter uses the default locale and time zone and shows only the date part.
        val format = SimpleDateFormat("yyyy-MM-dd")
        return format.format(date)
    }

    private fun initListener() {
        requireView().findViewById<Button>(R.id.btn_reset).onClick {
            onReset()
        }
        requireView().findViewById<Button>(R.id.btn_sure).onClick {
            onSure()
        }

        requireView().findViewById<ImageView>(R.id.image_cannel).onClick {
            dismiss()
            // The close icon dismisses the dialog and also runs the cancel callback.
            onCancel(requireDialog())
        }


    }

    private fun onReset() {
        // Input groups are emptied. In every other group all beans are unchecked, and then the
        // first is checked, so each such group needs at least one bean.
        options?.options!!.forEach {
            if (it.optionType == 1) {
                it.filterBeans.forEach { bean ->
                    bean.value = ""
                }

            } else {
                it.filterBeans.forEach { bean ->
                    bean.isCheck = false

                }
                it.filterBeans[0].isCheck = true
            }
        }
        options?.let{
            it.startDate = null
            it.endDate = null
        }


        // The rows are rebuilt so the views show the reset beans and the placeholder date labels.
        addItems()
    }

    private fun onSure() {

        options?.apply {
            // isMustSelectTime is re-derived on every confirm from whether the bean with value "5"
            // in a type-2 group is checked. If several type-2 groups hold such a bean, the last
            // one wins.
            this.options?.forEach {
                if (it.optionType == 2) {
                    it.filterBeans.forEach { bean ->
                        if (bean.value == "5") {
                            isMustSelectTime = bean.isCheck
                        }
                    }

                }
            }
        }

        // When date selection is on, dates must be all or none, and both are required when
        // isMustSelectTime is set. For example, a start date with no end date shows a toast and
        // keeps the dialog open.
        if (options?.isSelectDate == true) {
            if (options?.isMustSelectTime == true) {

                if (options?.startDate == null) {
                    ToastUtils.toast("请选择完时间")
                    return
                }
                if (options?.endDate == null) {
                    ToastUtils.toast("请选择完时间")
                    return
                }


            }

            if (options?.startDate != null && options?.endDate == null) {
                ToastUtils.toast("请选择完起止时间时间")
                return
            }

            if (options?.startDate == null && options?.endDate != null) {
                ToastUtils.toast("请选择完起止时间时间")
                return
            }
        }


        // The listener receives the same instance passed to setOption, already mutated by the
        // user's choices, and runs before the dialog closes.
        onSureListener(options)
        dismiss()
    }

    /**
     * 上面和时间item选择都会影响
     * @param position
     */
    private fun setSelect(parent: FlowLayout, position: Int) {
        // Single-select behavior: the clicked item is checked and every other item is unchecked
        // and repainted. This assumes child i of the layout matches adapter item i.
        val parentTag = parent as TagFlowLayout
        val parentAdapter = parentTag.adapter
        val count = parentAdapter!!.count
        for (i in 0 until count) {
            val item = parentAdapter.getItem(i) as FiltraceKindBean
            if (i == position) {
                item.isCheck = true
                if (item.filterType === 1) {// 1 时间
                    // For time-type items, only the bean with value "5" shows the date row.
                    // INVISIBLE hides the row but keeps its space in the layout.
                    if (item.value == "5") {
                        options?.isSelectDate = true
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility = View.VISIBLE
                    } else {
                        options?.isSelectDate = false
                        requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility = View.INVISIBLE
                    }
                }
                setTagCheckColor(parent, i)
            } else {
                item.isCheck = false
                setTagUnCheckColor(parent, i)
            }
        }
    }

    private fun setTagCheckColor(parent: FlowLayout?, i: Int) {

        // Each tag child is expected to contain views with ids ll_item and tv; both the selected
        // and the normal painter rely on them.
        val findViewById = parent!!.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item)
        findViewById.setBackgroundResource(R.drawable.shape_bg_filtrate_selected)
        val tv = parent.getChildAt(i).findViewById<View>(R.id.tv) as TextView
        tv.setTextColor(requireContext().getColor(R.color.txt_color_blue))

    }

    /**
     * Multi-select toggle. Checking a type-2 bean whose value is null hands over to setSelect,
     * which unchecks every other item. Checking any other type-2 bean unchecks and repaints item
     * 0. Unchecking just repaints the clicked item.
     */
    private fun setTagClick1(position: Int, parent: FlowLayout) {

        val parentTag = parent as TagFlowLayout
        val parentAdapter = parentTag.adapter
        val item = parentAdapter?.getItem(position) as FiltraceKindBean
        item.isCheck = !item.isCheck

        if (item.isCheck) {// true
            //单选和多选处理
            if (item.filterType === 2) {
                if (item.value == null) {
                    setSelect(parent, position)
                } else {
                    //不选中默认
                    (parentAdapter!!.getItem(0) as FiltraceKindBean).isCheck = false
                    setTagUnCheckColor(parent, 0)
                }

            }
            setTagCheckColor(parent, position)
        } else {//false
            setTagUnCheckColor(parent, position)
        }
    }

    private fun setTagUnCheckColor(parent: FlowLayout?, i: Int) {
        val findViewById = parent!!.getChildAt(i).findViewById<LinearLayout>(R.id.ll_item)
        findViewById.setBackgroundResource(R.drawable.shape_bg_filtrate_normal)
        val tv = parent.getChildAt(i).findViewById<View>(R.id.tv) as TextView
        tv.setTextColor(requireContext().getColor(R.color.txt_color_normal))
    }


    /**
     * The content view and buttons are always set up, but rows, date listeners and the date row
     * visibility depend on options having been set by now.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setContentView(R.layout.dialog_mrch_tab_filter)
        initListener()
        options?.let {
            addItems()
            requireView().findViewById<TextView>(R.id.tv_start_time).setOnClickListener(StartTimeClickListener())
            // The listener captures the current options instance. Calling setOption after this
            // point does not change what the listener checks.
            requireView().findViewById<TextView>(R.id.tv_end_time).setOnClickListener(EndTimeClickListener(it))
            if (it.isSelectDate) {
                requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.line_item_select_time).visibility = View.INVISIBLE
            }
        }
    }


    fun setDialogTitle(text: CharSequence) {
        dialogTitle = text
    }

    /**
     * The JVM name is changed because this method would otherwise clash with the setter generated
     * for the public onSureListener property.
     */
    @JvmName("setOnSureListenerFun")
    fun setOnSureListener(listener: (FilterOptions?) -> Unit) {
        onSureListener = listener
    }

    /**
     * Stores the caller's object itself and returns this, so calls can be chained before showing
     * the dialog.
     */
    fun setOption(options: FilterOptions?): MrchFilterDialog {
        this.options = options
        return this
    }

    private inner class EndTimeClickListener(private val onFilterClickListener: FilterOptions) : View.OnClickListener {

        override fun onClick(v: View) {
            // Blocking the end picker until a start date exists is what makes the non-null
            // assertions in updateSelectDate hold.
            if (onFilterClickListener.startDate == null) {
                ToastUtils.toast("请先选择初始时间")
                return
            }
            selcetTimeType = SELESCT_END_TIME


            showTimePicker()
        }

    }

    internal fun showTimePicker() {

        // The picker's range is bounded by a fixed lower year and month and a fixed upper year,
        // with the other fields taken from the current time. It is shown on childFragmentManager,
        // so it belongs to this dialog.
        val dialog = TimePickerDialogFragment()
        val proptertyTime = Calendar.getInstance()
        proptertyTime.set(Calendar.YEAR, 2019)
        proptertyTime.set(Calendar.MONTH, Calendar.APRIL)
        dialog.setStartTime(proptertyTime)
        val timeProperty = Calendar.getInstance()
        timeProperty.set(Calendar.YEAR, 3000)
        dialog.setEndTime(timeProperty)
        dialog.setTime(pickerTime)
        // The callback dismisses the picker only when the chosen date passes validation.
        dialog.setTimePositiveClickListener(updateSelectDate)
        dialog.show(childFragmentManager, "picker")
    }

    private inner class StartTimeClickListener : View.OnClickListener {

        override fun onClick(v: View) {
            selcetTimeType = SELESCT_START_TIME

            showTimePicker()
        }

    }

    fun setSelectTimeItemVisibility(selectTimeItemVisibility: Int) {
        this.selectTimeItemVisibility = selectTimeItemVisibility
    }
}
