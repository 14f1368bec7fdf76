/*
 * Submits a union merchant modification and reports the outcome to a UnionModifyView. modifyMrch
 * wraps the parameter in a request, runs the call on the IO scheduler and observes on the Android
 * main thread, so the view callbacks run on the main thread. Every result path hides the progress
 * before it reports success or failure.
 */
package com.alberix.huilaidian.nagent.ui.activities.unionpayactivite

import com.alberix.huilaidian.nagent.trans.IUnionService
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReq
import com.alberix.huilaidian.nagent.trans.ModifyUnionMerchantReqParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class UnionModifyPresenter(var mView: UnionModifyView) : UnionModifyInterface {

    override fun modifyMrch(param: ModifyUnionMerchantReqParam?) {
        mView.showProgress("请稍等")

        // A null param is passed through unchanged as a null reqBody.
        val req = ModifyUnionMerchantReq().apply {
            reqBody = param
        }

        // Transport failures are reported as code "-107" with a fixed message, kept apart from the
        // codes the server returns.
        service.modifyUnionMsg(req)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView,
                        onFail = {
                            mView.hideProgress()
                            TLog.d(TAG, "ocrInfoQuery", "-107:通讯过程中异常")
                            mView.onFail("-107", "通讯过程中异常")
                        },
                        onSuccess = { rsp ->
                            mView.hideProgress()
                            if (rsp.isSuccess()) {
                                mView.modifySuccess()
                            } else {
                                // Code "1101" triggers onError1101 and then still falls through to
                                // onFail, so the view receives both callbacks.
                                if (rsp.respCode == "1101") {
                                    mView.onError1101()
                                }
                                mView.onFail(rsp.respCode, rsp.respMsg)
                                TLog.d(TAG, "ocrInfoQuery", rsp.respCode + ":" + rsp.respMsg)
                            }
                        }).autoClose(this)
    }

    companion object {
        val service = IUnionService.newService()

        private val TAG = javaClass.simpleName
    }
}
