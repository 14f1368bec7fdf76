/*
 * View contract with one callback that receives fetched merchant fee data.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.mrchfee

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.MrchFeeBean

interface MrchFeeView : IBaseView {
    fun updateFee(fee:MrchFeeBean)
}
