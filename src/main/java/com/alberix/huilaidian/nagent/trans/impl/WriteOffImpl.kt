/*
 * Implements the write-off calls of WriteOffInterface by wrapping each argument in a request
 * envelope and sending it through the apiService inherited from IBaseImpl. Every call is chained
 * through async() and subscribeBy, with the optional view passed as activity. Only a success
 * handler is supplied here, and it hands the reply to the caller's onSuccess.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffDetail
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.WriteOffSubmitReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.WriteOffInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 *
 * @description 商家客流-核销
 *
 */
class WriteOffImpl(val view: IBaseView? = null) : IBaseImpl(),
    WriteOffInterface {

    override fun getWriteOffDetail(coinsGetCode: String, onSuccess: (t: WriteOffDetail) -> Unit) {
        // The code is nested inside WriteOffReqParam, which becomes the reqBody of a WriteOffReq.
        // The reply's respDetail is handed to onSuccess unchanged.
        apiService.getWriteOffDetail(WriteOffReq().apply {
            reqBody = WriteOffReqParam().apply {
                this.coinsGetCode = coinsGetCode
            }
        }).async().subscribeBy(
            onSuccess = { apiResult ->
                onSuccess(apiResult.respDetail)
            }, activity = view
        )
    }

    override fun getWriteOffList(
        reqParam: WriteOffListReqParam?,
        onSuccess: (t: WriteOffListRspParam) -> Unit
    ) {
        apiService.getWriteOffList(WriteOffListReq().apply {
            // A null reqParam is assigned as is, and no default param is built here.
            reqBody = reqParam
        }).async().subscribeBy(
            onSuccess = { apiResult ->
                onSuccess(apiResult.respDetail)
            }, activity = view
        )
    }

    /**
     * Unlike the two queries, this call ignores the reply body, and onSuccess takes no arguments.
     */
    override fun writeOffSubmit(reqParam: WriteOffSubmitReqParam, onSuccess: () -> Unit) {
        apiService.writeOffSubmit(WriteOffSubmitReq().apply {
            reqBody = reqParam
        }).async().subscribeBy(
            onSuccess = {
                onSuccess()
            }, activity = view
        )
    }

}
