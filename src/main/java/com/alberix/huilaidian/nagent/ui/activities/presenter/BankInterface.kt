/*
 * Contract for bank lookup: a lambda fills the request parameters and a callback receives the
 * possibly null bank list.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo

interface BankInterface {

    fun getBankInfo(init: BankInfoReqParam.() -> Unit,
                    onSuccess: (List<BankInfo>?) -> Unit)

}
