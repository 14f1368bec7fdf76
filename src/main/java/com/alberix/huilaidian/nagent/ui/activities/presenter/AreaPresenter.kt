/*
 * Fetches area records over the public service, passes them to the caller's callback and reports
 * failures to the bound view. The caller's lambda configures a fresh AreaInfoReqParam, the request
 * runs on the IO scheduler, and the result is observed on the Android main thread. autoClose ties
 * the subscription to this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.presenter

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IPublicService
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.AreaInfoReqParam
import com.alberix.huilaidian.nagent.trans.respbean.AreaInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AreaPresenter(var mView: IBaseView): AreaInterface {

    val TAG = this::class.java.simpleName

    val service = IPublicService.newService()

    override fun getAreaInfo(init: AreaInfoReqParam.() -> Unit, onSuccess: (List<AreaInfo>?) -> Unit) {
        // No progress is shown here, yet onError still calls hideProgress before reporting -107; a
        // reply whose isSuccess is false goes to mView.onFail with the server's code and message.
        service.getAreaInfo(AreaInfoReq().apply { reqBody = AreaInfoReqParam().apply(init) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                mView,
                onError = {
                    it.printStackTrace()
                    mView.hideProgress()
                    TLog.d(TAG, "getAreaInfo", "-107:通讯过程中异常")
                    mView.onFail("-107", "通讯过程中异常")
                },
                onNext = {
                    if (it.isSuccess) {
                        // A successful reply without respDetail yields onSuccess(null), so callers
                        // must handle null.
                        onSuccess(it.respDetail?.areaInfos)
                    } else mView.onFail(it.respCode, it.respMsg)
                }
            )
            .autoClose(this)
    }

}
