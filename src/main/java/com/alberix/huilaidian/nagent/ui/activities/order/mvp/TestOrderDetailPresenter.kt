/*
 * Answers the order detail screen's delivery confirmation with a single OrderInfo built inside the
 * callback. goodsDeliveried waits two seconds on an RxJava timer and switches to the main thread.
 * It then passes a newly built order, marked PAID with goods DELIVERIED, to
 * view.onDeliveriedSuccess. The subscription goes to autoClose together with this presenter.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class TestOrderDetailPresenter(val view: IOrderDetailView) : IOrderDetailPresenter {

    override fun onDestroy() {
    }

    override fun goodsDeliveried(orderNo: String) {
        autoClose(Observable.just(orderNo)
            .delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                // A new OrderInfo is created each time the callback fires. None of its fields come
                // from the orderNo argument.
                view.onDeliveriedSuccess(OrderInfo().apply {
                    mrchName = "测试用户的小店"
                    mrchPhoneNo = "13800000000"
                    goodsInfos = mutableListOf<GoodsInfo>().apply {
                        add(
                            GoodsInfo().apply {
                                modelCode = "云码枪POS"
                                goodsNum = "4"
                            })
                        add(GoodsInfo().apply {
                            modelCode = "云音箱"
                            goodsNum = "4"
                        })
                    }
                    consigneeName = "测试用户"
                    consigneePhoneNo = "13800000000"
                    consigneeAddress = "示例市示例区示例路1号示例广场A座"
                    // The this qualifier is needed because the function parameter orderNo is in
                    // lexical scope and shadows the OrderInfo property. Without it, the assignment
                    // would target the parameter, which Kotlin rejects because parameters are
                    // read-only.
                    this.orderNo = "201911110947000001"
                    orderTime = "2019-11-13 09:06:22"
                    tradeTime = "2019-11-14 09:06:22"
                    orderStatus = OrderStatus.PAID.code
                    orderAmt = "1066.00"
                    goodsStatus = GoodsStatus.DELIVERIED.code
                })
            }, this)
    }
}
