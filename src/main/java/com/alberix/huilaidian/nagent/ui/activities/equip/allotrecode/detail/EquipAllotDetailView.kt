/*
 * Callbacks a detail screen implements: refresh the equipment list, and report success by
 * transaction type.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode.detail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotDetailView : IBaseView {

    fun updateEquipList(equips: List<EquipBean>)

    fun dearSucc(transType: Int)
}
