/*
 * View contract for the store and device info step. It has callbacks for submit success, addition
 * success or failure with a code and reason, equipment list updates that may be null, and fee
 * display.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income.inputdeviceinfo

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.AdditionalRsp
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

interface InputStoreDeviceInfoView : IBaseView {

    fun sibmitSucsee()

    fun incomeAdditionSucess(additionalRsp: AdditionalRsp)

    fun incomeAdditionFail(code:String, reason:String)

    fun updateEuipInfos(equipInfos:MutableList<EquipBean>?)

    fun updateFee(fee:MrchFeeBean)
}
