/*
 * Declares callback-style account queries: an account summary, a trade summary, and a detail query
 * whose request bean may be null.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.AccountReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AccountDetailResp
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay
import com.alberix.huilaidian.nagent.ui.bean.EmsTradeSummary

interface AccountInterface {

    fun getAccountSummary(onSuccess: (t: AccountSummay) -> Unit)

    fun getTradeSummary(onSuccess: (t: EmsTradeSummary) -> Unit)

    /**
     * Results arrive through onSuccess rather than as a return value.
     */
    fun getAccountDetail(bean: AccountReqBean?, onSuccess: (t: AccountDetailResp) -> Unit)

}
