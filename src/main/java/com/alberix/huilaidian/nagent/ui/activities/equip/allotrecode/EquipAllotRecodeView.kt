/*
 * Holds what the presenter needs from the screen: the request bean that it changes and sends, and
 * two callbacks that receive allot history and the equipment list.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.allotrecode

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.EquipReqBean
import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean

interface EquipAllotRecodeView : IBaseView {
    fun updateAllotHistory(allotInfos: List<AllotInfo>,allotStatusTreats:String)
    val equipReqBean: EquipReqBean
    fun updateFilteOptons(equipInfos: List<EquipBean>?)
}
