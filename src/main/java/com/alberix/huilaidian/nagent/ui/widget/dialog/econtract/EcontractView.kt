/*
 * Callbacks the e-contract presenter uses to tell the screen that a code was sent or checked, or
 * that the check failed.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam

interface EcontractView : IBaseView {
    /** 短信验证码已发送 */
    fun getAuthcodeSucess()

    /** 验证码校验返回，param.status 为签约状态 */
    fun authSucess(param: ESiginRespParam)

    fun authFail(code: String, msg: String)
}
