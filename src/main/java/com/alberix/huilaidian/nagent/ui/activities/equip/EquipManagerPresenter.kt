/*
 * Fetches the device count through an EquipInterfaceImpl that is built on first use and hands the
 * count to the view.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.EquipInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.EquipInterface
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo

/**
 * 设备管理
 */
class EquipManagerPresenter(internal var mView: EquipManagerView) : BasePressenter(mView) {
    private val equipInterface: EquipInterface by lazy { EquipInterfaceImpl(mView) }

    fun getEquipCount() {
        // A null result becomes a default EquipCountInfo, so the view never receives null.
        equipInterface.getEquipSum {mView.updateEquipCount(it?:EquipCountInfo())  }
    }
}
