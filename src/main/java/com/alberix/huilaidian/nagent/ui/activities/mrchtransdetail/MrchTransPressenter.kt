/*
 * Builds the filter panel for a merchant transaction list, turns the user's choices into a
 * MrchTransListReqParam, and requests list pages and a summary through IMrchTransService, passing
 * results to MrchTransListView. The usual flow is this: initFitler creates the FilterOptions, the
 * user edits them, filterToMrchListBean copies the choices into the query, and that same query
 * goes to getMrchTransList and getSummary. Preset date ranges come from setMrchlistBeanDate, which
 * uses the shared REFRESH_FORMAT. Each request goes through async and subscribeBy with the view,
 * then autoClose against this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import android.view.inputmethod.EditorInfo
import com.alberix.huilaidian.nagent.AppConfig
import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListRespParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransListSummaryRespParam
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MrchTransPressenter(var mView: MrchTransListView) {
    companion object {
        val TAG = javaClass.simpleName
        /**
         * Formats a date as year, month and day digits only; callers add a time-of-day suffix
         * where they need one.
         */
        private val REFRESH_FORMAT = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    }

    /**
     * Built per presenter; it is a var, so another IMrchTransService can be assigned before
     * requests are made.
     */
    var service: IMrchTransService = IMrchTransService.newService()
    /**
     * Fills queryParam in place and returns the same reference; if queryParam is null, nothing is
     * set and null is returned. Options are handled in list order, so a later option writing the
     * same field overwrites an earlier one.
     */
    fun filterToMrchListBean(filterOptions: FilterOptions, queryParam: MrchTransListReqParam?): MrchTransListReqParam? {
        for (option in filterOptions.options.orEmpty()) {
            when (option.optionType) {
                0//筛选范围
                -> when (option.titleStr) {
                    "交易状态" -> if (!option.isMultiSelect) {
                        // Every bean is scanned, so if several are checked the last one wins; if
                        // none is checked, the field keeps its earlier value.
                        for (bean in option.filterBeans) {
                            if (bean.isCheck) {
                                queryParam?.tradeStatus = bean.value

                            }
                        }
                    }
                    "交易类型" -> if (!option.isMultiSelect) {
                        for (bean in option.filterBeans) {
                            if (bean.isCheck) {
                                if (!bean.value.isNullOrEmpty()) {
                                    // A non-empty choice becomes a one-element array, while an
                                    // empty value clears the filter to null instead of sending an
                                    // empty-string type.
                                    queryParam?.transTypes = arrayOf(bean.value)
                                } else {
                                    queryParam?.transTypes = null
                                }
                            }
                        }
                    }
                    "支付方式" -> if (!option.isMultiSelect) {
                        for (bean in option.filterBeans) {
                            if (bean.isCheck) {
                                queryParam?.payChannel = bean.value
                            }
                        }
                    }
                }
                1//输入框
                -> for (bean in option.filterBeans.orEmpty()) {
                    // Empty text is turned into null on the bean itself, so the panel's state
                    // changes too and the query carries null rather than "". Input fields are
                    // copied whether or not isCheck is set.
                    if (bean.value.isNullOrEmpty()) {
                        bean.value = null
                    }
                    // Any fildName other than these three is ignored.
                    when (bean.fildName) {
                        "ordNo" -> queryParam?.ordNo = bean.value
                        "mrchName" -> queryParam?.mrchName = bean.value
                        "orgUserNo" -> queryParam?.orgUserNo = bean.value
                    }
                }
                2//日期
                -> for (bean in option.filterBeans.orEmpty()) {
                    if (bean.isCheck) {
                        // Each preset passes (days back for the start, days back for the end) to
                        // setMrchlistBeanDate: today is (0,0), yesterday (0,1), the last 7 days
                        // (7,0) and the last 30 days (30,0).
                        when (bean.value) {
                            "0"//不限
                            -> {
                                queryParam?.beginTime = null
                                queryParam?.endTime = null
                            }
                            "1"//今天
                            -> setMrchlistBeanDate(queryParam, 0, 0)
                            "2"//昨天
                            -> setMrchlistBeanDate(queryParam, 0, 1)
                            "3"//最近7天
                            -> setMrchlistBeanDate(queryParam, 7, 0)
                            "4"//最近30天
                            -> setMrchlistBeanDate(queryParam, 30, 0)
                            "5"//自定义
                            -> {
                                // Custom ranges use the panel's own dates and get no time-of-day
                                // suffix, unlike the presets.
                                queryParam?.beginTime = REFRESH_FORMAT.format(filterOptions.startDate)
                                queryParam?.endTime = REFRESH_FORMAT.format(filterOptions.endDate)
                            }
                        }
                    }
                }
                3//选择框
                -> for (bean in option.filterBeans.orEmpty()) {
                    when (bean.filterType) {
                        // Only filterType 3 is mapped, to orgNo; beans of any other type leave the
                        // query unchanged.
                        3 -> //归属进件机构
                        {
                            queryParam?.orgNo = bean.value
                        }
                    }
                }
            }
        }
        return queryParam
    }

    /**
     * isRefresh selects between getTransListSucess, which replaces the list, and
     * loadMoreTransListSucess, which appends. A missing respDetail is replaced by an empty
     * MrchTransListRespParam.
     */
    fun getMrchTransList(queryParam: MrchTransListReqParam?, isRefresh: Boolean = true) {
        // The progress indicator is hidden in onNext.
        mView.showProgress("")
        service.getTradeLists(MrchTransListReq().apply {
            reqBody = queryParam
        })
                .async()
                .subscribeBy(mView, onNext = {
                    mView.hideProgress()
                    if (isRefresh) {
                        mView.getTransListSucess(it.respDetail ?: MrchTransListRespParam())
                    } else {
                        mView.loadMoreTransListSucess(it.respDetail ?: MrchTransListRespParam())
                    }
                })
                .autoClose(this)

    }

    /**
     * Sends the same query shape as the list request but shows no progress indicator. A null
     * respDetail is sent to updateSummary as an empty MrchTransListSummaryRespParam.
     */
    fun getSummary(queryParam: MrchTransListReqParam?) {
        val req = MrchTransListReq().apply {
            reqBody = queryParam
        }
        service.getTradeListsSummary(req)
                .async()
                .subscribeBy(mView, onNext = {
                    mView.updateSummary(it.respDetail ?: MrchTransListSummaryRespParam())
                })
                .autoClose(this)
    }

    /**
     * The merchant-name and order-number inputs are always present. Only roleType "1", which is
     * also the default, adds the organisation selector and the staff-number input. The fildName
     * and filterType values here match the keys read by filterToMrchListBean.
     */
    fun initFitler(orgNo: String? = "", roleType: String? = "1"): FilterOptions {
        val filterOptions = FilterOptions().apply {
            options = mutableListOf<FilterOption>().apply {
                add(FilterOption().apply {
                    optionType = 1
                    filterBeans = mutableListOf<FiltraceKindBean>().apply {
                        add(FiltraceKindBean().apply {
                            this.text = "商户名称"
                            this.fildName = "mrchName"
                            this.inputType = 1
                        })
                        add(FiltraceKindBean().apply {
                            this.text = "订单号"
                            this.fildName = "ordNo"
                            this.inputType = 1
                        })
                    }
                })
                if (roleType == "1") {

                    add(FilterOption().apply {
                        optionType = 3
                        filterBeans = mutableListOf<FiltraceKindBean>().apply {
                            add(FiltraceKindBean().apply {
                                this.text = "进件机构"
                                this.fildName = "orgNo"
                                // The organisation starts out preset to orgNo and labelled with
                                // the current user's name, or null if there is no user.
                                this.value = orgNo
                                val user = AppConfig.getUser()
                                this.showName = user?.userName
                                filterType = 3
                            })
                        }
                    })
                    add(FilterOption().apply {
                        optionType = 1//筛选项类型
                        filterBeans = mutableListOf<FiltraceKindBean>().apply {
                            add(FiltraceKindBean().apply {
                                this.text = "展业人员工号"
                                this.fildName = "orgUserNo"
                                this.inputType = 1
                                // This is the last input in the panel, so the keyboard's action
                                // key is set to Done.
                                this.imeOptions = EditorInfo.IME_ACTION_DONE
                            })
                        }
                    })
                }
            }
        }
        // Stops this panel from offering date selection.
        filterOptions.selectDate = false
        return filterOptions
    }


    /**
     * 设置日期
     */
    fun setMrchlistBeanDate(queryParam: MrchTransListReqParam?, day: Int = 0, startday: Int = 0) {
        // day is how many days the start lies before the end, and startday is how many days the
        // end lies before today. Both ends are taken from the current system time.
        val endCal = Calendar.getInstance()
        endCal.add(Calendar.DATE, -startday)

        // For example, yesterday (0,1) gives an end one day back with "235959" appended.
        queryParam?.endTime = REFRESH_FORMAT.format(endCal.time) + "235959"
        val startCal = Calendar.getInstance()
        // For the last 7 days (7,0), the start is seven days before today at "000000" and the end
        // is today at "235959".
        startCal.add(Calendar.DATE, -startday - day)

        queryParam?.beginTime = REFRESH_FORMAT.format(startCal.time) + "000000"
    }


}
