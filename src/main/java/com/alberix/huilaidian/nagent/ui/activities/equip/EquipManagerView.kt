/*
 * Callback contract through which the presenter delivers the device count to its screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo

interface EquipManagerView: IBaseView {
    fun updateEquipCount(bean: EquipCountInfo)
}
