/*
 * Chains the equipment service's update and the trade service's order query inside one Rx stream,
 * so the view receives a single result for each delivery request. The whole chain runs on the io
 * scheduler and delivers on the Android main thread. Its subscription goes to autoClose keyed on
 * this presenter, and onDestroy releases it through disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Marks an order as delivered, then reads the order again so the view gets its updated state; a
 * rejected update reaches the view as a failure.
 */
class OrderDetailPresenter(val view: IOrderDetailView) : IOrderDetailPresenter {
    
    /**
     * Equipment service, used only for the goods status update.
     */
    private val service = IEquipService.newService()
    
    /**
     * Trade service, used only to read the order after an accepted update.
     */
    private val tradeService = ITradeService.newService()
    
    override fun goodsDeliveried(orderNo: String) {
        // A transport failure in either call ends in onDeliveriedFail with a fixed
        // communication-error message.
        service.orderEquipUpdate(
                with(OrderEquipUpdateReq()) {
                    reqBody = OrderEquipUpdateParams(orderNo = orderNo,
                            goodsStatus = GoodsStatus.DELIVERIED.code)
                    this@with
                }
        ).flatMap {
            // A rejected update goes on with its own code and message; the order is not read again.
            if (!it.isSuccess) return@flatMap Observable.just(TradeOrderInfoResp().apply { respCode = it.respCode; respMsg = it.respMsg })
            // Asks for the same order number that was just updated.
            tradeService.orderInfo(
                    TradeOrderInfoReq().run {
                        reqBody = TradeOrderInfoParams(orderNo = orderNo)
                        this
                    }
            )
        }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        view,
                        onError = { view.onDeliveriedFail("通讯过程中异常") },
                        onNext = { resp ->
                            if (resp.respDetail != null) {
                                // The outcome depends on respDetail alone. The response built for
                                // a rejected update has none, and an order query that returns none
                                // also counts as a failure, with its message passed on.
                                view.onDeliveriedSuccess(resp.respDetail!!)
                            } else {
                                view.onDeliveriedFail(resp.respMsg ?: "")
                            }
                        }).autoClose(this)
    }
    
    override fun onDestroy() {
        disposableClose(this)
    }
    
}
