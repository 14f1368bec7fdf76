/*
 * Contract for fetching bank info, where callers fill the request parameters through a receiver
 * lambda.
 */
package com.alberix.huilaidian.nagent.ui.activities.bank

import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam

interface BankInterface {
    fun getBankInfo(init: BankInfoReqParam.() -> Unit,isHideDialog:Boolean=true)
}
