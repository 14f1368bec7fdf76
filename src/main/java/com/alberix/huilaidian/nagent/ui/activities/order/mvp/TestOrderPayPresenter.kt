/*
 * Drives the order payment screen with in-memory results timed by RxJava. getOrderDetail builds
 * one OrderInfo and, after one second on the main thread, hides the progress indicator and passes
 * the order to view.onDetailSuccess. orderPayAndQuery waits one second and reports a pay number
 * and the emitted string through view.onGetPayNo. It then waits five more seconds and ends in an
 * empty subscriber. Both streams are handed to autoClose together with this presenter.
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

class TestOrderPayPresenter(val view: IOrderPayView) : IOrderPayPresenter {

    override fun onDestroy() {
    }

    override fun getOrderDetail(orderNo: String) {
        val testInfo = OrderInfo().apply {
            mrchName = "测试用户的小店"
            mrchPhoneNo = "13800000000"
            goodsInfos = mutableListOf<GoodsInfo>().apply {
                add(GoodsInfo().apply {
                    modelCode = "01"
                    modelName = "云码枪POS"
                    goodsNum = "3"
                    // goodsPrice is a string taken from Double.toString, so 23.66 becomes "23.66".
                    // Multiplying 39.22 by 4 below yields "156.88".
                    goodsPrice = (23.66).toString()
                })

                add(GoodsInfo().apply {
                    modelCode = "02"
                    modelName = "云音箱"
                    goodsNum = "4"
                    goodsPrice = (39.22 * 4).toString()
                })
            }
            consigneeName = "测试用户"
            consigneePhoneNo = "13800000000"
            consigneeAddress = "示例市示例区示例路1号示例广场A座"
            this.orderNo = "201911110947000001"
            orderTime = "2019-11-13 09:06:22"
            orderStatus = OrderStatus.PROCESSING.code
            orderAmt = "1066.00"
            goodsStatus = GoodsStatus.DELIVERIED.code
        }

        // The order is built before the stream starts, and the one-second delay only postpones
        // handing it over.
        autoClose(Observable.just(testInfo)
            .delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // hideProgress runs before onDetailSuccess, so the indicator is already dismissed
                // when the detail is handed over.
                view.hideProgress()
                view.onDetailSuccess(it)
            }, this)
    }

    override fun orderPayAndQuery(orderNo: String) {
        autoClose(Observable.just("payUrl").delay(1, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // map runs the view call as a side effect on the main thread and passes Unit
                // downstream, where the empty subscriber discards it. The first argument is the
                // literal "payNo", and the second is the emitted "payUrl".
                view.onGetPayNo("payNo", it)
            }
            .observeOn(Schedulers.io()).delay(5, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
            .subscribe {

            }, this)


    }

    override fun orderQuery(orderNo: String, payNo: String) {
    }
}
