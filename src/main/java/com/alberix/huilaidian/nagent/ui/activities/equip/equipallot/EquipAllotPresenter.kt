/*
 * Loads paged equipment details and model filter data for the allot screen, and turns filter
 * choices back into request fields. getEquipInfo passes the model list to the view, which can
 * build a FilterOptions from it with getFilterOptions. After the user picks models, getSelectBean
 * writes the checked model names into an EquipReqBean for getEquipDetail. Both filter methods find
 * the option by its title string, so the two titles must stay equal.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.FiltraceKindBean
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOption
import com.alberix.huilaidian.nagent.ui.widget.filter.FilterOptions

class EquipAllotPresenter(mView: EquipAllotView) : BasePressenter(mView) {
    internal var mView: EquipAllotView = mView
    private var transType = 0
    private val equipInterface: EquipInterfaceImpl by lazy {
        EquipInterfaceImpl(this.mView)
    }

    fun getEquipDetail(reqBean: EquipReqBean) {
        // Overwrites the caller's bean, so every query asks for detail type "2" with 20 rows per
        // page.
        reqBean.detailType = "2"
        reqBean.pageSize = 20
        transType = TransType.GET_EQUIP_DETAIL
        // A null response shows an empty list with a total of 0.
        equipInterface.getEquipDetail(reqBean) { rsp ->
            mView.updateEquipList(rsp?.equipInfos ?: ArrayList(), rsp?.totalSize ?: 0)
        }
    }

    fun getEquipInfo() {
        equipInterface.getEquipInfo { rsp ->
            mView.updateFilteOptons(rsp?.equipInfos)
        }
    }

    fun getFilterOptions(equipInfos: List<EquipBean>?): FilterOptions {
        val filterOptions = FilterOptions()
        filterOptions.options = ArrayList()
        filterOptions.options?.apply {
            add(FilterOption().apply {
                // With null input, the option keeps null filterBeans but still gets its title and
                // multi-select flag.
                if (null != equipInfos) {
                    filterBeans = ArrayList()
                    filterBeans?.apply {
                        equipInfos.forEach {
                            add(FiltraceKindBean().apply {
                                text = it.modelName
                                value = it.modelCode
                            })
                        }
                    }
                }
                titleStr = "机型筛选"
                isMultiSelect = true
            })
        }
        filterOptions.isSelectDate = false
        return filterOptions
    }

    fun getSelectBean(bean: EquipReqBean, items: FilterOptions) {
        items.options?.apply {
            forEach { option ->
                when (option.titleStr) {
                    "机型筛选" -> {
                        bean.modelName = null
                        val modelNames = mutableListOf<String>()
                        option.filterBeans?.apply {
                            forEach {
                                if (true == it.isCheck) {
                                    // Every checked entry must have non-null text, or this throws.
                                    modelNames.add(it.text!!)
                                }
                            }
                        }
                        // Leaves modelName null when nothing is checked; with two of three entries
                        // checked, it becomes a two-name list.
                        if (modelNames.size > 0) bean.modelName = modelNames
                    }
                }
            }
        }
    }
}
