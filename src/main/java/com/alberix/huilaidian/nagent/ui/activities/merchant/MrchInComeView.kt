/*
 * View contract supplying the merchant registration bean and a callback for successful submission.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean

interface MrchInComeView : IBaseView {

    val reqBean: MrchRegReqBean

    fun submitSucc()

}
