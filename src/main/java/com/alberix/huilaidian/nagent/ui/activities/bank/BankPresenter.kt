/*
 * Fetches bank info for a BankView. The caller's lambda fills a fresh BankInfoReqParam, which
 * becomes the body of a BankInfoReq. The request goes through the shared service on the IO
 * scheduler, and results come back on the main thread. A successful response hands its bank list
 * to the view, any other response reports its code and message, and a transport error reports
 * -107. autoClose ties the subscription to this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.bank

import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.BankInfoRespParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankPresenter(var mView:BankView) : BankInterface{
    override fun getBankInfo(init: BankInfoReqParam.() -> Unit, isHideDialog: Boolean) {
   service.getBankInfo(BankInfoReq().apply {
       reqBody=BankInfoReqParam().apply {
           init()
       }
   }).subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribeBy(
                   view = mView,
                    onError = {
                        mView.hideProgress()
                        TLog.d(TAG, "ocrInfoQuery", "-107:通讯过程中异常")
                        mView.onFail("-107","通讯过程中异常")
                    },
                    onNext = {
                        if (isHideDialog){
                            // When isHideDialog is false, progress stays up after a response, but
                            // the error path hides it regardless.
                            mView.hideProgress()
                        }
                        if (it.isSuccess){
                            //调用成功,渲染页面;
                            mView.getBankInfoSuccess((it.respDetail as BankInfoRespParam).bankInfos)
                        }else{
                            // For code 1101 the view gets onError1101 and then onFail as well.
                            if (it.respCode=="1101"){mView.onError1101()}
                            mView.onFail(it.respCode,it.respMsg)
                            TLog.d(TAG, "ocrInfoQuery", "${it.respCode}:${it.respMsg}")
                        }
                    }
           ).autoClose(this)
    }


    companion object {
        private val TAG = javaClass.simpleName
        var service: IPublicService = IPublicService.newService()
    }
}
