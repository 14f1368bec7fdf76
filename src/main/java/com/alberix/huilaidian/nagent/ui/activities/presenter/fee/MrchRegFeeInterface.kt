/*
 * Defines a request for a merchant's registration fee, passing a successful reply to a callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter.fee

import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody

/**
 * 描述：商户注册接口
 */
interface MrchRegFeeInterface {
    fun getMrchRegFee(mrchNo: String?, onSuccess : (resp : MrchFeeRspBody)->Unit)
}
