/*
 * View contract for the forgotten-password screen, supplying its SMS and reset requests and
 * receiving the success callback.
 */
package com.alberix.huilaidian.nagent.ui.activities.forgetpwd

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ReqContentBean
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

interface ForgetPWdView : IBaseView {

    fun onSuccess(transType: Int?)

    fun getVerifyCodeReq(): SendMessReqBean?

    fun getForgetReq(): ReqContentBean?
}
