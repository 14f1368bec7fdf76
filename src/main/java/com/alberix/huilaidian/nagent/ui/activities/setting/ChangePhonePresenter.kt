/*
 * Drives a screen that changes the account's phone number. Each action pulls a request object from
 * the view, records which transaction type is in flight, then hands the request to the user or
 * messaging service.
 */
package com.alberix.huilaidian.nagent.ui.activities.setting

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface
import com.alberix.huilaidian.nagent.util.ToastUtils

class ChangePhonePresenter(view: ChangePhoneView): BasePressenter(view) {
    internal var view = view
    val userPresenter: UserInterface = UserInterfaceImpl<ChangePhoneView>(view)
    var sendMessPresenter: SendMessageInterface = SendMessageInterfaceImpl<ChangePhoneView>(view)

    /**
     * Stays null until the first request is sent; each action sets it before calling its service,
     * so it names the most recent request started.
     */
    var transType: Int? = null

    fun changePhoneNo(onChangeSuccess: () -> Unit) {
        // A null request returns early, leaving transType and the services untouched.
        var req = view.getChangePhoneReq() ?: return
        transType = TransType.CHANGE_PHONE
        userPresenter.changePhoneNo(req) {
            ToastUtils.toast("修改成功")
            onChangeSuccess()
        }
    }

    fun getVerfCode() {
        var req = view.getVerifCodetReq() ?: return
        transType = TransType.GET_VERIFY_CODE
        // The empty block adds no follow-up step after the code is sent.
        sendMessPresenter.sendMsg(req) {}
    }
}
