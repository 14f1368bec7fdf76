/*
 * Runs the order payment flow for the view. It starts a payment, passes the pay number and URL to
 * the view, queries the payment status once, then polls every five seconds until the order is
 * paid, fails, or a three-minute window from the payment start time runs out. A separate one-shot
 * status query and an order detail lookup report through the same view. Service calls run on the
 * io scheduler and results return on the Android main thread. Each subscription is registered with
 * autoClose, and onDestroy calls disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderPayQueryReq
import com.alberix.huilaidian.nagent.trans.OrderPayQueryResp
import com.alberix.huilaidian.nagent.trans.OrderPayReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderPayQueryParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class OrderPayPresenter(val view: IOrderPayView): IOrderPayPresenter {
    private val service = IEquipService.newService()
    private val tradeService = ITradeService.newService()
    /**
     * Holds the running pay-and-poll chain, so a new orderPayAndQuery call can dispose it and the
     * error handler can stop it after its third call.
     */
    private var mPayQueryDisposable: Disposable? = null
    private var mQueryDisposable: Disposable? = null

    override fun orderPayAndQuery(orderNo: String) {
        // The chain's lambdas capture startTime and payNo and reassign them; startTime starts as
        // the local clock and is replaced once the pay response arrives.
        var startTime = System.currentTimeMillis()
        var count = 0
        var payNo = ""
        // Polling window of 180000 ms: a payment stamped at 1000 ms is still polled at 181000 ms
        // but not at 181001 ms.
        val timeout = 3 * 60 * 1000
        if (mPayQueryDisposable==null || !mPayQueryDisposable!!.isDisposed) {
            mPayQueryDisposable?.dispose()
        }

        val pay_query = service.orderPay(OrderPayReq().apply { reqBody = OrderPayParams(orderNo) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                val detail = it.respDetail
                // Uses the response timestamp as the start of the window, falling back to the
                // local clock when the response has none.
                startTime = it.timestamp?.toLong() ?: System.currentTimeMillis()
                payNo = detail?.payNo ?: ""
                // The view gets the pay number and pay URL before any status query, with empty
                // strings where the response lacks them.
                view.onGetPayNo(payNo, detail?.payUrl ?: "")
                service.orderPayQuery(
                    OrderPayQueryReq().apply {
                        reqBody = OrderPayQueryParams(detail?.orderNo ?: "", payNo)
                    }
                ).subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                // The first status response is checked at once; if it is already paid or failed,
                // continueQuery has told the view and the chain completes empty, otherwise polling
                // starts with the order and pay numbers from that response.
                if (!continueQuery(it, startTime, timeout)) {
                    Observable.empty<OrderPayQueryResp>()
                } else {
                    val orderNo = it.respDetail?.orderNo ?: ""
                    val payNo = it.respDetail?.payNo ?: ""
                    repeatQuery(orderNo, payNo, startTime, timeout)
                }
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())

        // Each error hides progress and reaches the view; on the third call of this handler the
        // subscription is disposed if it is still active.
        mPayQueryDisposable = subscribeBy(pay_query, view, {
            view.hideProgress()
            view.onPayQueryError(it)
            count++
            if (count == 3 && (mPayQueryDisposable==null || !mPayQueryDisposable!!.isDisposed)) {
                mPayQueryDisposable?.dispose()
            }
        }, onNext = {
            // takeUntil has already passed the final result to the view, and polling completes on its own.
        })
        mPayQueryDisposable?.autoClose(this)
    }

    /**
     * One status query with no polling; its single result goes through callViewPayResult.
     */
    override fun orderQuery(orderNo: String, payNo: String) {
        if (mQueryDisposable==null || !mQueryDisposable!!.isDisposed) {
            mQueryDisposable?.dispose()
        }

        val query = service.orderPayQuery(OrderPayQueryReq().apply { reqBody = OrderPayQueryParams(orderNo, payNo) })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        mQueryDisposable = subscribeBy(query, view, {
            view.hideProgress()
            view.onPayQueryError(it)
        }) {
            callViewPayResult(it)
        }
        mQueryDisposable?.autoClose(this)
    }

    override fun getOrderDetail(orderNo: String) {
        val amtQ= tradeService
            .orderInfo(TradeOrderInfoReq().apply { reqBody = TradeOrderInfoParams().apply { this.orderNo = orderNo } })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
        subscribeBy(amtQ, view, {
            view.hideProgress()
            view.onDetailError(it)
        }) {
            val order = it.respDetail
            val status = OrderStatus.getStatusByCode(order?.orderStatus)
            // Success needs a successful response, a non-null detail and a status of waiting for
            // payment or processing; anything else goes to onDetailFail with the response message
            // or an empty string.
            if (it.isSuccess && order!=null &&
                (status==OrderStatus.WAITING_PAY || status==OrderStatus.PROCESSING)) {
                view. onDetailSuccess(order)
            } else {
                view.onDetailFail(order, it.respMsg ?: "")
            }
        }.autoClose(this)
    }

    /**
     * 轮询检查查询结果，返回true后，可以继续轮询
     * @param startTime 订单支付时间（毫秒），超过时间未支付失败，结束轮询
     * @param queryTime 轮询最大时间(毫秒)
     */
    private fun continueQuery(orderResp: OrderPayQueryResp?, startTime: Long, queryTime: Int) :Boolean {
        var flag = false
        val currTime = System.currentTimeMillis()
        val orderStatus = orderResp?.respDetail?.orderStatus

        // Checks run in order: paid first, then a null, unsuccessful or payment-failed response;
        // only if neither applies is elapsed time checked, and a run past the window returns false
        // with no view call.
        if (orderStatus == OrderStatus.PAID.code) {
            view.onPaySuccess()
        } else if (orderResp==null || !orderResp.isSuccess || orderStatus==OrderStatus.PAYMENT_FAIL.code) {//已失败
            view.onPayFail(OrderStatus.PAYMENT_FAIL, orderResp?.respMsg ?: "")
        }
        else if ((currTime - startTime) <= queryTime) {
            flag = true //可以继续轮询
        }
        return flag
    }

    /**
     * 重复查询直到支付成功或者超时
     */
    private fun repeatQuery(orderNo: String, payNo: String, startTime: Long, queryTime: Int): Observable<OrderPayQueryResp> {
        // Emits at once and then every 5 seconds, each tick issuing a new status query whose
        // response flatMap merges in as it returns.
        return Observable.interval(0, 5, TimeUnit.SECONDS)
            .flatMap {
                service.orderPayQuery(OrderPayQueryReq().apply { reqBody = OrderPayQueryParams(orderNo, payNo) })
            }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .takeUntil {
                // takeUntil passes on the response that makes continueQuery return false and then
                // completes, which also stops the interval.
                !continueQuery(it, startTime, queryTime)
            }
    }

    /**
     * 查询结果回调到view
     */
    private fun callViewPayResult(result: OrderPayQueryResp) {
        val orderDetail = result.respDetail
        val status = orderDetail?.orderStatus
        // An unknown or missing status code falls back to PAYMENT_FAIL; the message prefers
        // payResult, then respMsg, then an empty string.
        if (status==OrderStatus.PAID.code)
            view.onPaySuccess()
        else view.onPayQueryFail(OrderStatus.getStatusByCode(status)?: OrderStatus.PAYMENT_FAIL, orderDetail?.payResult ?: result.respMsg?:"")
    }

    override fun onDestroy() {
        disposableClose()
    }
}
