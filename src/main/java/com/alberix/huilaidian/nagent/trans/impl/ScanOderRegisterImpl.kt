/*
 * Registers a store for scan orders and looks up a merchant's registration status through
 * apiService, showing progress on the optional view and passing results to caller callbacks. Each
 * subscription is handed to autoClose together with this impl.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterReq
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterRespParam
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterStatusReq
import com.alberix.huilaidian.nagent.trans.ScanOrderRegisterStatusReqParam
import com.alberix.huilaidian.nagent.trans.ScanOrderStoreInfo
import com.alberix.huilaidian.nagent.trans.interfaces.ScanOrderRegisterInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.onError
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.disposables.Disposable

class ScanOderRegisterImpl(var mView: IBaseView?) : IBaseImpl(), ScanOrderRegisterInterface {

    fun getRegister(storeInfo: ScanOrderStoreInfo?, onSuccess: (ScanOrderRegisterRespParam) -> Unit) {
        mView?.showProgress("")
        // The store info, which may be null, becomes the request body, and the lambda passes only
        // the response's respDetail on. Progress is shown here but is not hidden in this method.
        autoClose(subscribeBy(apiService.scanOrderRegister(ScanOrderRegisterReq().apply {
            reqBody = storeInfo
        }).async(), mView){
            onSuccess(it.respDetail)
        },this)
    }

    /**
     * Unlike getRegister, this handles the response itself so it can split into three outcomes: a
     * sign error, success, or failure with a message.
     */
    fun getRegisterStatus(merchantNo: String?, onFail: (String) -> Unit, onSuccess: (ScanOrderStoreInfo) -> Unit) {
        mView?.showProgress(null)
        val req = ScanOrderRegisterStatusReq()
        req.reqBody = ScanOrderRegisterStatusReqParam(merchantNo)
        val disposable: Disposable = apiService.scanOrderRegisterStatus(req)
            .async()
            .doOnDispose {
                // This hides progress if the subscription is disposed before finishing, when no
                // other callback would run.
                mView?.hideProgress()
            }.subscribe({ rsp->
            mView?.hideProgress()
            if (rsp.isSignError()) {
                // A sign error goes to onError1101 and calls neither onSuccess nor onFail.
                mView?.onError1101()
            } else {
                //判断是否成功
                if (rsp.isSuccess()) {
                    onSuccess(rsp.respDetail)
                } else {
                    // A null respMsg is passed as an empty string, so onFail always gets a
                    // non-null String.
                    onFail(rsp.respMsg ?: "")
                }
            }

        }, {
            mView?.hideProgress()
            // A transport error reaches both onError and onFail, the latter with a fixed
            // network-error text.
            onError(null, it)
            onFail("网络通讯异常")
        }, {
            mView?.hideProgress()
        })
        autoClose(disposable,this)
    }
}
