/*
 * Runs the allot-record screen. getAllotHistory fills defaults into the view's request bean, sends
 * it through the equipment interface and passes the reply to the view. getFilteOptons builds three
 * filter groups and a seven-day date range. updateReqBean copies the user's checked choices from
 * those groups back into the request bean, finding each group by its title, so the titles in the
 * two methods must stay identical.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions
import java.util.ArrayList
import java.util.Calendar

class EquipAllotRecodePresenter(var mView: EquipAllotRecodeView) : BasePressenter(mView) {


    var transType = 0
    /**
     * Created on first use, from the same view the presenter holds.
     */
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }
    fun getAllotHistory() {
        val bean = mView.equipReqBean
        val allotTypes: MutableList<String?> = ArrayList()
        allotTypes.add("1")
        allotTypes.add("2")
        allotTypes.add("3")
        allotTypes.add("4")
        // A missing or empty allotTypes falls back to all four type codes "1" to "4", so this
        // request always carries at least one type.
        if (bean.allotTypes == null) {
            bean.allotTypes = allotTypes
        } else if (bean.allotTypes != null && bean.allotTypes!!.size == 0) {
            bean.allotTypes = allotTypes
        }
        // A missing allotWay becomes "0", the value of the option that is checked by default in
        // the 调拨方式 group below.
        if (bean.allotWay == null) bean.allotWay = "0"

        // Stored in a public field before the request is sent.
        transType = TransType.GET_EQUIP_ALLOT_RECODE
        equipInterface.getAllotHistory(
            bean
        ) { rsp: EquipRsp? ->
            val allotInfos: List<AllotInfo> = rsp?.allotInfos ?: arrayListOf()
            val allotStatusTreats =  rsp?.allotStatusTreats ?: ""
            mView.updateAllotHistory(allotInfos,allotStatusTreats)
        }
    }

    fun getEquipInfo() {
        // A null reply or a null equipInfos both reach the view as an empty list.
        equipInterface.getEquipInfo { rsp: EquipRsp? ->
            var info: List<EquipBean> = ArrayList()
            if (rsp?.equipInfos != null) {
                info = rsp.equipInfos ?: arrayListOf()
            }
            mView.updateFilteOptons(info)
        }
    }

    /**
     * Groups are added in a fixed order: models (multi-select, text from modelName, value from
     * modelCode), allot types (multi-select, four fixed codes) and allot way (single-select). When
     * equipInfos is null, the model group keeps FilterOption's default filterBeans.
     */
    fun getFilteOptons(equipInfos: List<EquipBean>?): FilterOptions {
        val filteOptions = FilterOptions()
        filteOptions.options = ArrayList<FilterOption>()
        val options = filteOptions.options
        // options was set just above, so this check only satisfies the nullable type.
        if (options != null) {
            var option = FilterOption()
            if (equipInfos != null) {
                option.filterBeans = ArrayList<FiltraceKindBean>()
                val filterBeans: MutableList<FiltraceKindBean> = option.filterBeans
                for (b in equipInfos) {
                    val ba = FiltraceKindBean()
                    ba.text = b.modelName
                    ba.value = b.modelCode
                    filterBeans.add(ba)
                }
            }
            option.titleStr = "机型筛选"
            option.isMultiSelect = true
            options.add(option)

            //调拨类型
            option = FilterOption()
            option.filterBeans = ArrayList<FiltraceKindBean>()
            val filterBeans: MutableList<FiltraceKindBean> = option.filterBeans
            val b = FiltraceKindBean()
            b.text = "自由下拨"
            b.value = "1"
            val b1 = FiltraceKindBean()
            b1.text = "批量下拨"
            b1.value = "2"
            val b2 = FiltraceKindBean()
            b2.text = "自由回拨"
            b2.value = "3"
            val b3 = FiltraceKindBean()
            b3.text = "自由回拨"
            b3.value = "4"

            filterBeans.add(b)
            filterBeans.add(b1)
            filterBeans.add(b2)
            filterBeans.add(b3)
            option.titleStr = "调拨类型"
            option.isMultiSelect = true
            options.add(option)

            //调拨方式
            option = FilterOption()
            option.filterBeans = ArrayList<FiltraceKindBean>()
            val filterBeans3: MutableList<FiltraceKindBean> = option.filterBeans
            val d0 = FiltraceKindBean()
            d0.text = "全部 "
            d0.value = "0"
            // Checked by default, which matches the "0" default allotWay in getAllotHistory.
            d0.isCheck = true
            val d1 = FiltraceKindBean()
            d1.text = "我调拨的"
            d1.value = "1"
            val d2 = FiltraceKindBean()
            d2.text = "我接收的"
            d2.value = "2"
            filterBeans3.add(d0)
            filterBeans3.add(d1)
            filterBeans3.add(d2)
            option.titleStr = "调拨方式"
            option.isMultiSelect = false
            options.add(option)
        }
        // Date selection is turned on and must be filled in.
        filteOptions.isSelectDate = true
        filteOptions.isMustSelectTime = true
        // 默认时间范围: 最近7天
        val c = Calendar.getInstance()
        filteOptions.endDate = c.time
        c.add(Calendar.DAY_OF_MONTH, -7)
        filteOptions.startDate = c.time
        return filteOptions
    }

    /**
     * 更新请求bean
     */
    fun updateReqBean(bean: EquipReqBean, items: FilterOptions) {
        // Each matched field is cleared first, so a group with nothing checked resets it.
        // getAllotHistory later sets an empty allotTypes back to all four types and a null
        // allotWay back to "0". modelName has no such default.
        val options1 = items.options
        if (options1 != null) {
            for (o in options1) {
                // Groups without a title, or with a title that matches no branch, leave the bean
                // unchanged.
                if (o.titleStr == null) continue
                when (o.titleStr) {
                    "机型筛选" -> {
                        bean.modelName = null
                        val sns: MutableList<String?> = ArrayList()
                        for (b in o.filterBeans) {
                            if (b.isCheck == true) {
                                // The model filter sends the checked display text, not modelCode.
                                // A null text is sent as "".
                                sns.add(if (b.text == null) "" else b.text)
                            }
                        }
                        if (sns.size > 0) {
                            bean.modelName = sns
                        }
                    }
                    "调拨类型" -> {
                        bean.allotTypes = null
                        val allotTypes: MutableList<String?> = ArrayList()
                        for (b in o.filterBeans) {
                            if (b.isCheck == true) {
                                allotTypes.add(if (b.value == null) "" else b.value)
                            }
                        }
                        if (allotTypes.size > 0) {
                            bean.allotTypes = allotTypes
                        }
                    }
                    "调拨方式" -> {
                        bean.allotWay = null
                        for (b in o.filterBeans) {
                            if (b.isCheck == true) {
                                // The group is single-select. If several items were checked, the
                                // last one checked wins.
                                bean.allotWay = b.value
                            }
                        }
                    }
                    else -> {
                    }
                }
            }
        }
    }
}
