/*
 * Fetches one equipment order's detail through the v2 equipment service and hands the outcome to
 * callbacks that the caller supplies. The request is subscribed on the IO scheduler and observed
 * on the main thread. The view's progress indicator is shown before the call and hidden in both
 * result handlers. The subscription is passed to autoClose with this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.order

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.IEquipV2Service
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.reqbean.V2OrderEquipDetailReqParam
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.util.TLog
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipOrderDetailPressenter(var mView: IBaseView) {
    var service = IEquipV2Service.newService()
    
    fun getEquipOrderInfo(order: String?
                          , getEquipOrderInfoFail: (String, String) -> Unit
                          , getEquipOrderInfoSucc: (OrderInfo) -> Unit) {
        mView.showProgress("")
        // A null order is passed through unchanged as the request's orderNo.
        service.orderEquipDetail(V2OrderEquipDetailReq().apply { reqBody = V2OrderEquipDetailReqParam().apply { this.orderNo = order } })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(mView, {
                    mView.hideProgress()
                    TLog.d(javaClass.simpleName, "getMrchTransList", "-107:通讯过程中异常")
                    // A failed call reports the fixed code "-107" to the fail callback, whatever
                    // the underlying error was.
                    getEquipOrderInfoFail("-107", "通讯过程中异常")
                }, onNext = { resp ->
                    mView.hideProgress()
                    if (resp.isSuccess()) {
                        // A missing detail is replaced by an empty OrderInfo, so the success
                        // callback never receives null.
                        getEquipOrderInfoSucc(resp.respDetail ?: OrderInfo())
                    } else {
                        if (resp.respCode == "1101") {
                            // Code "1101" also notifies the view, and the fail callback below
                            // still runs afterwards.
                            mView.onError1101()
                        }
                        // A null message becomes an empty string.
                        getEquipOrderInfoFail(resp.respCode, resp.respMsg.orEmpty())
                        TLog.d(javaClass.simpleName, "getMrchTransList", "${resp.respCode}:${resp.respMsg}")
                    }
                }).autoClose(this)
    }
}
