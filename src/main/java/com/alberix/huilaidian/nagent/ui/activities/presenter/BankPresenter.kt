/*
 * Fetches bank records through the public service and shows a progress indicator while the request
 * is pending. The indicator is hidden on both reply and error. Parameters come from the caller's
 * lambda applied to a new BankInfoReqParam; the work runs on the IO scheduler, results arrive on
 * the main thread, and autoClose ties the subscription to this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.BankInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.BankInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class BankPresenter(val mView: IBaseView): BankInterface {

    companion object {
        private val TAG = this::class.java.simpleName

        /**
         * Held in the companion, so every BankPresenter shares this one service; because it is a
         * var, replacing it affects all instances.
         */
        var service = IPublicService.newService()
    }

    override fun getBankInfo(init: BankInfoReqParam.() -> Unit, onSuccess: (List<BankInfo>?) -> Unit) {
        mView.showProgress("请稍等...")
        service.getBankInfo(BankInfoReq().apply { reqBody = BankInfoReqParam().apply(init) })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        mView,
                        onError = {
                            mView.hideProgress()
                            TLog.d(TAG, "getBankInfo", "-107:通讯过程中异常")
                            mView.onFail("-107", "通讯过程中异常")
                        },
                        onNext = {
                            mView.hideProgress()
                            if (it.isSuccess) {
                                // Reached only when isSuccess is true; other replies go to
                                // mView.onFail with the server's code and message.
                                onSuccess(it.respDetail?.bankInfos)
                            } else mView.onFail(it.respCode, it.respMsg)
                        }
                )
                .autoClose(this)
    }

}
