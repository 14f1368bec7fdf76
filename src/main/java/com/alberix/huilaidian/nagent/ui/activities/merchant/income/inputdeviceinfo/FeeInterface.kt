/*
 * Declares the settlement-time service fee request, whose result reaches the caller through the
 * updateSettFee callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.trans.respbean.SettAccTimeServiceFeeRspParam

interface FeeInterface {
    fun getSettAccTimeServiceFee(mOrgNo:String?,mSettAccTimeType:String? = null, isHideDialog:Boolean = true, updateSettFee:(SettAccTimeServiceFeeRspParam)->Unit)
}
