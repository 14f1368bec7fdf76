/*
 * Loads the merchant list and registration summary for a `MerchantFragmentView` and turns the
 * screen's filter choices into a `MrchListBean` request. `initFitler` builds the filter model.
 * `filterToMrchListBean` copies that model's values into a request bean, which `refreshData` or
 * `loadMoreMrchs` can then send. `getMrchList` and `getMrchRegSummary` share one lazily built
 * `MrchRegInterfaceImpl` tied to the view. Refresh and load-more each build their own instance, so
 * their failures reach dedicated view callbacks.
 */
package com.alberix.huilaidian.nagent.ui.fragment.mrchant

import android.widget.TextView

import com.alberix.huilaidian.nagent.base.SimpleBaseView
import com.alberix.huilaidian.nagent.trans.impl.MrchRegInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.MrchRegInterface
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MrchFragmentPresenter(var mView: MerchantFragmentView) {
    /**
     * Stays 0 until `getMrchRegSummary` sets it to 1020.
     */
    var transType = 0
    /**
     * Created on first use and then reused, so its failures go through the view's own handlers
     * rather than the refresh or load-more callbacks.
     */
    private val mrchRegInterface: MrchRegInterface by lazy {
        MrchRegInterfaceImpl(mView)
    }

    fun getMrchList() {
        val reqBean = mView.getMrchListReqBean()
        // If the response has no merchant list, the view is not updated and no failure is reported
        // here.
        mrchRegInterface.getMrchList(reqBean) { resp ->
            if (resp.getMrchInfos() != null) {
                mView.updateMrchList(resp.getMrchInfos() ?: arrayListOf(), resp.totalSize ?: 0)
            }
        }
    }

    companion object {
        /**
         * Compact day format; `setMrchlistBeanDate` appends a six-digit time to it, while the
         * custom range uses the bare day.
         */
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
        private val MODE_DAY_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)//年 月 日
    }

    /**
     * Returns one option of type 1 holding four text fields, and turns date selection on.
     */
    fun initFitler(): FilterOptions {

        //筛选条件初始化
        val filterOptions = FilterOptions()
        filterOptions.options = arrayListOf()

        filterOptions.options?.apply {

            val defflitrerOption = FilterOption()
            // Type 1 selects the text-input branch of `filterToMrchListBean`, so each `fildName`
            // below must match a case there or its value is dropped.
            defflitrerOption.optionType = 1
            defflitrerOption.filterBeans = arrayListOf()
            val filterBeans = defflitrerOption.filterBeans!!


            filterBeans.add(FiltraceKindBean().apply {
                text = "商户经营名称"
                fildName = "mrchName"
                inputType = 1
            })
            filterBeans.add(FiltraceKindBean().apply {
                text = "商户号"
                fildName = "mrchNo"
                inputType = 2
            })

            filterBeans.add(FiltraceKindBean().apply {
                text = "法人名称"
                fildName = "mrchIdName"
                inputType = 1
            })

            filterBeans.add(FiltraceKindBean().apply {
                text = "法人联系方式"
                fildName = "mrchPhoneNo"
                inputType = 3
            })


            add(defflitrerOption)
        }

        filterOptions.isSelectDate = true
        return filterOptions
    }


    /**
     * Mutates the passed bean in place and returns that same instance.
     */
    fun filterToMrchListBean(filterOptions: FilterOptions, mrchListBean: MrchListBean): MrchListBean {

        filterOptions.options?.apply {
            forEach { option ->
                when (option.optionType) {
                    0 -> {
                        // Starts from an empty list. A checked entry whose value is null sets the
                        // list to null, which drops earlier adds, and the `?.` then skips later
                        // ones. If nothing is checked, the list stays empty.
                        mrchListBean.mrchTypes = arrayListOf()
                        option.filterBeans!!.forEach {
                            if (it.isCheck) {
                                if (it.value == null) {
                                    mrchListBean.mrchTypes = null
                                } else {
                                    mrchListBean.mrchTypes?.add(it.value ?: "")
                                }
                            }
                        }

                    }
                    1 -> {

                        //输入框过滤条件
                        option.filterBeans!!.forEach {

                            // Blank input is written back as null in the filter bean too, so an
                            // empty field clears the request field instead of sending an empty
                            // string.
                            if (it.value.isNullOrEmpty()) it.value = null
                            when (it.fildName) {
                                "mrchName" ->
                                    mrchListBean.mrchName = it.value
                                "mrchNo" ->
                                    mrchListBean.mrchNo = it.value
                                "mrchIdName" ->
                                    mrchListBean.mrchIdName = it.value
                                "mrchPhoneNo" ->
                                    mrchListBean.mrchPhoneNo = it.value

                            }


                        }


                    }

                    2 -> {

                        //日期过滤条件选择
                        option.filterBeans!!.forEach {
                            // Every checked entry is applied in turn, so if several are checked
                            // the last one decides the range.
                            if (it.isCheck) {
                                when (it.value) {
                                    "0" -> {// 全部
                                        mrchListBean.beginTime = null
                                        mrchListBean.endTime = null
                                    }
                                    "1" -> // 今天
                                        setMrchlistBeanDate(mrchListBean, 0)
                                    "2" -> // 昨天
                                        setMrchlistBeanDate(mrchListBean, 0, 1)
                                    "3" -> // 近7天
                                        setMrchlistBeanDate(mrchListBean, 7)
                                    "4" -> // 近30天
                                        setMrchlistBeanDate(mrchListBean, 30)
                                    "5" -> {// 自定义模式
                                        // Uses the option set's own start and end dates, with no
                                        // time suffix, unlike the preset ranges.
                                        mrchListBean.beginTime = REFRESH_FORMAT.format(filterOptions.startDate)
                                        mrchListBean.endTime = REFRESH_FORMAT.format(filterOptions.endDate)

                                    }
                                }
                            }

                        }


                    }
                }
            }
        }


        return mrchListBean
    }


    /**
     * 结束时间为 startday 天前的 23:59:59，开始时间再往前推 day 天的 00:00:00
     */
    private fun setMrchlistBeanDate(mrchListBean: MrchListBean, day: Int = 0, startday: Int = 0) {
        // Example: yesterday is (0, 1), which gives the end as yesterday plus 235959 and the begin
        // as yesterday plus 000000. Last 7 days is (7, 0), which gives the end as today plus
        // 235959 and the begin as 7 days before today plus 000000, so eight calendar days are
        // covered.
        mrchListBean.endTime = Calendar.getInstance()
                .apply {
                    add(Calendar.DATE, -startday)
                }
                .run {
                    REFRESH_FORMAT.format(time)
                } + "235959"
        mrchListBean.beginTime = Calendar.getInstance()
                .apply {
                    add(Calendar.DATE, -startday - day)
                }
                .run {
                    REFRESH_FORMAT.format(time)
                } + "000000"

    }


    /**
     * Shows the start day and adds the end day on a second line only when it differs. A null end
     * falls back to the start day.
     */
    private fun updateDisplayView(displayView: TextView?, mStartTime: Calendar?, mEndTime: Calendar?) {

        displayView?.apply {

            //显示时间选择
            val dayStartStr: String = MODE_DAY_FORMAT.format(mStartTime?.time)
            val dayEndStr = mEndTime?.run { MODE_DAY_FORMAT.format(time) } ?: dayStartStr
            val builder = StringBuilder()
            builder.append(dayStartStr)
            if (dayStartStr != dayEndStr) {
                builder.append("\n${dayEndStr}")
            }
            text = builder.toString()
        }
    }


    fun getMrchRegSummary() {
        // Set before the request is made.
        transType = 1020
        mrchRegInterface.getMrchRegSummary {
            // The summary result is passed to the view unchanged.
            mView.updateNum(it)
        }
    }

    /**
     * 加载更多商户
     */
    fun loadMoreMrchs(bean: MrchListBean) {
        // Each call builds a new interface around a wrapper of the view. Its failure handler hides
        // progress and reports `loadMoreFail` without calling the parent handler.
        MrchRegInterfaceImpl(object : SimpleBaseView(mView) {
            override fun onFail(code: String?, reason: String?) {
                getMView().hideProgress()
                if (getMView() is MerchantFragmentView) {
                    (getMView() as MerchantFragmentView).loadMoreFail(code, reason)
                }
            }
        }).getMrchList(bean) {
            if (it.getMrchInfos() != null) {
                mView.loadMoreSucess(it.getMrchInfos() ?: arrayListOf(), it.getTotalSize() ?: 0)
            } else {
                // A response without a merchant list is also reported as a load-more failure,
                // using a local code.
                mView.loadMoreFail("-101", "没有更多返回数据")
            }
        }
    }


    /**
     * 刷新商户列表
     */
    fun refreshData(bean: MrchListBean) {
        MrchRegInterfaceImpl(object : SimpleBaseView(mView) {
            override fun onFail(code: String?, reason: String?) {
                // Unlike load-more, the parent failure handling runs first, and then `refreshFail`
                // is called.
                super.onFail(code, reason)
                if (getMView() is MerchantFragmentView) {
                    (getMView() as MerchantFragmentView).refreshFail(code, reason)
                }
            }
        }).getMrchList(bean) {
            if (it.getMrchInfos() != null) {
                mView.refreshSucess(it.getMrchInfos() ?: arrayListOf(), it.getTotalSize() ?: 0)
            } else {
                // A missing list counts as a refresh failure, with the same local code as
                // load-more.
                mView.refreshFail("-101", "没返回数据")
            }
        }
    }


}
