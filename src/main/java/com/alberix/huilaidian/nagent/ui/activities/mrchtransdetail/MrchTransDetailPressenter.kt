/*
 * Fetches one merchant transaction detail for a MrchTransDetailview. It wraps the trade water id
 * in a request, runs the call on the IO scheduler and delivers the result on the main thread.
 * Every outcome first hides the progress shown at the start. A success reaches getDetailSucess, a
 * server error code reaches onFail, and a stream error is reported as code "-107". The
 * subscription is passed to autoClose together with the presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.mrchtransdetail

import com.alberix.huilaidian.nagent.trans.IMrchTransService
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReqParam
import com.alberix.huilaidian.nagent.trans.respbean.MrchTransDetailRspParam
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MrchTransDetailPressenter(var mView: MrchTransDetailview) {

    var service: IMrchTransService = IMrchTransService.newService()

    fun getDetail(mTradeWaterId: String?) {

        mView.showProgress("")

        service.getTradeDetail(MrchTransDetailReq().apply {
            reqBody = MrchTransDetailReqParam().apply {
                tradeWaterId = mTradeWaterId
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView, onError = {
                    mView.hideProgress()
                    TLog.d("javaClass", "getMrchTransList", "-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                }, onNext = {
                    mView.hideProgress()

                    if (it.isSuccess) {
                        // A missing respDetail is replaced by an empty MrchTransDetailRspParam, so
                        // the view never receives null.
                        mView.getDetailSucess(it.respDetail ?: MrchTransDetailRspParam())
                    } else {
                        // For "1101", onError1101 runs first, and then onFail is still called with
                        // the same code and message.
                        if (it.respCode == "1101") {
                            mView.onError1101()
                        }
                        mView.onFail(it.respCode, it.respMsg)
                        TLog.d("javaClass", "getMrchTransList", "${it.respCode}:${it.respMsg}")
                    }
                })
                .autoClose(this)
    }
}
