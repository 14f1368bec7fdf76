/*
 * Callbacks through which UserNoPressenter reports a user-number lookup's success or failure.
 */
package com.alberix.huilaidian.nagent.ui.activities.merchant.income

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.UserRspParam

interface UserNoView : IBaseView {
    fun checkSucc(param: UserRspParam)
    fun checkFail(code : String, reason: String)
}
