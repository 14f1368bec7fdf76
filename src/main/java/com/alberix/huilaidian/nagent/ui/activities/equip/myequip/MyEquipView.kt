/*
 * Callbacks the my-equipment presenter uses to deliver the count, the list with its total, and
 * filter source data, plus the request bean it reads.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.myequip

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo

interface MyEquipView : IBaseView {

    fun updateEquipCount(equipInfo: EquipCountInfo)

    val equipReqBean: EquipReqBean

    fun updateEquipList(beans: List<EquipBean>, totalSize: Int)

    fun updateFilteOptons(equipInfos: List<EquipBean>?)
}
