/*
 * Screens that receive settlement fee results on top of the base view callbacks.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam

interface FeeView:IBaseView {
    fun updateSettFee(param:SettAccTimeServiceFeeRspParam)
}
