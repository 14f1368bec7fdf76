/*
 * Fetches a merchant's registration fee and routes the reply. It shows progress, sends the
 * merchant number through the registration service on an IO thread, and handles the reply on the
 * Android main thread. A successful reply's detail goes to the caller's callback, while sign
 * errors and other failures go to the view. All presenter instances share the service and log tag
 * through the companion object.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter.fee

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IMrchRegService
import com.alberix.huilaidian.nagent.trans.MrchFeeReq
import com.alberix.huilaidian.nagent.trans.MrchFeeReqParam
import com.alberix.huilaidian.nagent.trans.MrchFeeRspBody
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 描述：查询商户入网费用下载
 */
class MrchRegFeePresenter(var mView: IBaseView) : MrchRegFeeInterface {

    override fun getMrchRegFee(mrchNo: String?, onSuccess: (resp: MrchFeeRspBody) -> Unit) {
        mView.showProgress("请稍等......")
        service.mrchRegFee(MrchFeeReq().apply {
            reqBody = MrchFeeReqParam().apply {
                this.mrchNo = mrchNo
            }
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(mView, { e ->
                e.printStackTrace()
                // Progress is hidden first on both the error and reply paths, so the view never
                // stays busy after a failure.
                mView.hideProgress()
                TLog.d(TAG, "getMrchRegFee", "-107:通讯过程中异常")
                mView.onFail("-107", "通讯过程中异常")
            }, onNext = {
                mView.hideProgress()
                if (it.isSuccess()) {
                    onSuccess(it.respDetail)
                } else if (it.isSignError()) {
                    mView.onError1101()
                } else {
                    // Any other reply passes the server's own code and message to the view
                    // unchanged.
                    mView.onFail(it.respCode, it.respMsg)
                }
            }).autoClose(this)
    }

    companion object {
        val TAG: String = this::class.java.simpleName
        /**
         * The service is created once, when the companion object is first used.
         */
        val service: IMrchRegService = IMrchRegService.newService()
    }
}
