/*
 * Drives the forgot-password screen. It pulls request data from the view and hands it to a user
 * service or an SMS service, both built on that same view, and reports success back through the
 * view.
 */
package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import com.alberix.huilaidian.nagent.common.TransType
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.impl.UserInterfaceImpl
import com.alberix.huilaidian.nagent.trans.interfaces.SendMessageInterface
import com.alberix.huilaidian.nagent.trans.interfaces.UserInterface

class ForgetPwdPresenter(val view: ForgetPWdView) {
    var transType: Int? = null
    var userPresenter: UserInterface = UserInterfaceImpl(view)
    var sendMsgPresenter: SendMessageInterface = SendMessageInterfaceImpl(view)

    /**忘记密码*/
    fun forgetPwd() {
        // A null request from the view means nothing is sent. transType is recorded before the
        // call, and the success callback reads it when it runs, after hiding the progress
        // indicator.
        view.getForgetReq()?.run {
            transType = TransType.FORGET_PASSWORD
            userPresenter.forgetPasswd(this) {
                view.hideProgress()
                view.onSuccess(transType)
            }
        }
    }
    /**获取短信验证码*/
    fun getVerfCode() {
        view.getVerifyCodeReq()?.run {
            transType = TransType.GET_VERIFY_CODE
            sendMsgPresenter.sendMsg(this,"01") {
                view.hideProgress()
                view.onSuccess(TransType.GET_VERIFY_CODE)
            }
        }
    }

}
