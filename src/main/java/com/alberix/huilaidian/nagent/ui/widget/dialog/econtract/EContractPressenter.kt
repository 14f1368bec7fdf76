/*
 * Drives the e-contract signing steps for an EcontractView: requesting an SMS code and then
 * checking it. getVerifyCode builds a SendMessReqBean from the caller's init block and reports
 * success to the view. authCode calls the shared IEsignService and routes each answer to exactly
 * one view method.
 */
package com.alberix.huilaidian.nagent.ui.widget.dialog.econtract

import com.alberix.huilaidian.nagent.trans.IEsignService
import com.alberix.huilaidian.nagent.trans.impl.SendMessageInterfaceImpl
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReq
import com.alberix.huilaidian.nagent.trans.reqbean.EsignReqParam
import com.alberix.huilaidian.nagent.trans.reqbean.SendMessReqBean
import com.alberix.huilaidian.nagent.trans.respbean.ESiginRespParam
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onError

/**
 * 电子合同签约：获取、校验短信验证码
 */
class EContractPressenter(var mView: EcontractView) : EContractInterface {

    companion object {
        private const val TYPE_GET_CODE = "1"
        /**
         * Created once on first use and shared by every presenter.
         */
        val service: IEsignService by lazy { IEsignService.newService() }
    }

    override fun getVerifyCode(init: (SendMessReqBean) -> Unit) {
        SendMessageInterfaceImpl(mView).sendMsg(SendMessReqBean().apply(init)) {
            mView.getAuthcodeSucess()
        }
    }

    override fun authCode(param: EsignReqParam) {
        service.authCode(EsignReq().apply { reqBody = param })
            .async()
            .doOnDispose { mView.hideProgress() }
            .subscribe({ rsp ->
                mView.hideProgress()
                // Order matters: sign errors come first, then any other failure, and only a
                // success is split by request type, so a TYPE_GET_CODE request reports the code as
                // sent.
                when {
                    rsp.isSignError -> mView.onError1101()
                    // A null code or message is passed as an empty string.
                    !rsp.isSuccess -> mView.authFail(rsp.respCode ?: "", rsp.respMsg ?: "")
                    param.type == TYPE_GET_CODE -> mView.getAuthcodeSucess()
                    else -> mView.authSucess(rsp.respDetail ?: ESiginRespParam())
                }
            }, { onError(mView, it) })
            .autoClose(this)
    }
}
