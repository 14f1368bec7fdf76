package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean

/**
 * Presenter calls used by the dialog; authCode serves both sending and checking a code, told apart
 * by type.
 */
interface EContractInterface {
    fun getVerifyCode(init: ((SendMessReqBean) -> Unit))
    fun authCode(param: EsignReqParam)
}
