/*
 * Drives the my-equipment screen: it asks the equipment interface for a count, an equipment list
 * and model data, and hands each result back to MyEquipView, using empty defaults when a response
 * is null. The model list delivered by getEquipInfo is the kind of input getFilteOptons builds the
 * filter panel from. updateSelectReqBean writes the panel's selections into the request bean, and
 * getEquipDetail reads that bean from the view when it is called. Both filter methods identify
 * groups by their title text, so the titles must match exactly in both places.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.myequip

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

class MyEquipPresenter(mView: MyEquipView) : BasePressenter(mView) {
    /**
     * Holds the last started transaction type. getEquipCount and getEquipDetail set it before
     * calling, while getEquipInfo leaves it unchanged.
     */
    var transType = 0

    val TAG = javaClass.simpleName
    internal var mView: MyEquipView = mView

    /**
     * Created on first use and then reused for every request, so the view is handed to the
     * interface only once.
     */
    private val equipInterface by lazy {
        EquipInterfaceImpl(this.mView)
    }

    /**
     * 获取设备数量
     */
    fun getEquipCount() {
        this.transType = TransType.GET_EQUIP_SUM
        equipInterface.getEquipSum {
            // A null response is replaced by an empty EquipCountInfo, so the view never receives
            // null.
            mView.updateEquipCount(it ?: EquipCountInfo())
        }
    }

    /**
     * 获取设备详情
     */
    fun getEquipDetail() {
        // The bean is read at call time, so selections applied beforehand by updateSelectReqBean
        // are part of the request.
        val reqBean = mView.equipReqBean

        this.transType = TransType.GET_EQUIP_DETAIL
        // A null response or null fields fall back to an empty list and a total of 0.
        equipInterface.getEquipDetail(reqBean) { it: EquipRsp? ->
            mView.updateEquipList(it?.equipInfos ?: ArrayList(), it?.totalSize ?: 0)
        }
    }

    fun getEquipInfo() {
        equipInterface.getEquipInfo {
            mView.updateFilteOptons(it?.equipInfos)
        }
    }

    /**
     * Builds two groups. The first is a multi-select model group from items, with modelName as
     * text and modelCode as value. The second is a single-select activation group with fixed
     * entries: 1 全部 (pre-checked), 2 未激活 and 3 已激活. If items is null, the model group keeps null
     * filterBeans. Date selection is switched off.
     */
    fun getFilteOptons(items: List<EquipBean>?): FilterOptions {
        val options = FilterOptions()
        options.options = java.util.ArrayList()

        options.options?.apply {
            val filterOption = FilterOption()
            items?.apply {
                filterOption.filterBeans = java.util.ArrayList()
                filterOption.filterBeans?.apply {
                    items.forEach {
                        val filtraceKindBean = FiltraceKindBean()
                        filtraceKindBean.text = it.modelName
                        filtraceKindBean.value = it.modelCode
                        add(filtraceKindBean)
                    }
                }
            }
            // updateSelectReqBean matches this exact title to find the model group.
            filterOption.titleStr = "机型筛选"
            filterOption.multiSelect = true
            add(filterOption)

            val filterOption1 = FilterOption()
            filterOption1.filterBeans = java.util.ArrayList()
            filterOption1.filterBeans?.apply {
                val filtraceKindBean = FiltraceKindBean()
                filtraceKindBean.text = "全部"
                filtraceKindBean.value = "1"
                // Because 全部 starts checked, an untouched panel maps to detailType "1" in
                // updateSelectReqBean.
                filtraceKindBean.isCheck = true

                val filtraceKindBean2 = FiltraceKindBean()
                filtraceKindBean2.text = "未激活"
                filtraceKindBean2.value = "2"


                val filtraceKindBean1 = FiltraceKindBean()
                filtraceKindBean1.text = "已激活"
                filtraceKindBean1.value = "3"

                add(filtraceKindBean)
                add(filtraceKindBean2)
                add(filtraceKindBean1)
            }
            filterOption1.titleStr = "激活状态"
            filterOption1.multiSelect = false
            add(filterOption1)
        }

        options.selectDate = false
        return options
    }

    /**
     * 根据筛选项更新请求参数
     */
    fun updateSelectReqBean(reqBean: EquipReqBean, items: FilterOptions) {
        // Each group is dispatched by its title; a group whose title is null or matches neither
        // branch is skipped.
        items.options?.apply {
            forEach { option ->
                when (option.titleStr ?: return@forEach) {
                    "机型筛选" -> {
                        // Cleared first, so unchecking every model removes the filter instead of
                        // keeping the previous list.
                        reqBean.modelName = null
                        val modleNames = ArrayList<String>()
                        option.filterBeans.forEach { bean ->
                            if (bean.isCheck) {
                                // The display text (modelName) is collected, not modelCode, so
                                // checking two models yields a two-element name list. A checked
                                // entry must have non-null text, or !! throws.
                                modleNames.add(bean.text!!)
                            }
                        }

                        if (modleNames.size > 0) {
                            reqBean.modelName = modleNames
                        }
                    }
                    "激活状态" -> {
                        // Cleared first, and the last checked entry in list order wins. For
                        // example, only 未激活 checked gives "2"; nothing checked leaves null.
                        reqBean.detailType = null
                        option.filterBeans.forEach { bean ->
                            if (bean.isCheck) {
                                reqBean.detailType = bean.value
                            }
                        }
                    }
                }
            }
        }
    }

}
