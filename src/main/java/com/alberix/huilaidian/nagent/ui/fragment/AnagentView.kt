/*
 * Adds to IBaseView the single callback through which a presenter delivers an account summary to
 * the screen.
 */
package com.alberix.huilaidian.nagent.ui.fragment

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.AccountSummay

interface AnagentView : IBaseView {

    fun updateAccountSummary(summary: AccountSummay)

}
