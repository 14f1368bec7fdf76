/*
 * Wraps UserInterfaceImpl, built with the same view, to reset a password from a request bean. Only
 * when that call reports success does it show the update-success toast and then run the caller's
 * onSuccess callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.util.ToastUtils
import com.alberix.huilaidian.nagent.R

class ChangePwdPresenter(internal var view: IBaseView) {
    private val userPresenter: UserInterface = UserInterfaceImpl(view)

    fun changePwd(bean: ReqContentBean, onSuccess: () -> Unit) {
        userPresenter.restPasswd(bean) {
            ToastUtils.toast(R.string.comm_update_success)
            onSuccess()
        }
    }
}
