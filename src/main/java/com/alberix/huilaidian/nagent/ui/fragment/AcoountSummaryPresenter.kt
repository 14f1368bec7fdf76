/*
 * Asks AccountInterfaceImpl for the account summary and passes the result to the view,
 * substituting an empty AccountSummay when the callback delivers null.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.trans.impl.AccountInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay

class AcoountSummaryPresenter(internal var mView: AnagentView) {

    /**
     * Built on first use, when a summary is first requested.
     */
    private val accountPresenter by lazy {
        AccountInterfaceImpl(mView)
    }

    fun getAccountSummary() {
        accountPresenter.getAccountSummary {
            mView.updateAccountSummary(it ?: AccountSummay())
        }
    }


}
