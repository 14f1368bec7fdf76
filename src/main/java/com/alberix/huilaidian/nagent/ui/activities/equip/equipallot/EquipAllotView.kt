/*
 * Contract for a device-listing screen that receives a page of devices with the total count, plus
 * optional filter entries.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.equipallot

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotView:IBaseView {
    fun updateEquipList(beans: MutableList<EquipBean>, totalSize: Int)
    fun updateFilteOptons(equipInfos: MutableList<EquipBean>?)
}
