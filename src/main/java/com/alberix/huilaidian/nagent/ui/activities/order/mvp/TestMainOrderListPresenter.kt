/*
 * Feeds the main order list screen from objects built in memory, and each call answers the view
 * after a two-second pause. getOrderList builds one OrderEquipDetailResp holding three OrderInfo
 * entries. It then starts an RxJava timer whose callback passes that object to
 * mView.onGetOrderListSuccess. goodsDeliveried follows the same pattern: it sends the order number
 * through a delayed Observable and then calls mView.onDeliveriedSuccess. Each subscription is
 * handed to autoClose together with this presenter, and observeOn makes every view callback run on
 * the Android main thread.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.ui.bean.GoodsInfo
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.ui.bean.OrderEquipDetail
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderStatus
import com.alberix.huilaidian.nagent.util.autoClose

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class TestMainOrderListPresenter(override val mView: IMainOrderListView) : IMainOrderListPresenter {
    /**
     * The order number only rides through the stream, and the subscriber ignores it, so every call
     * reports success two seconds later whatever number is passed in.
     */
    override fun goodsDeliveried(orderNo: String) {
        autoClose(Observable.just(orderNo)
            .delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                mView.onDeliveriedSuccess()
            }, this)
    }

    override fun onDestroy() {

    }
    override fun getOrderEquipList(parm: OrderEquipListParam) {

    }

    /**
     * The response is built at once on the calling thread, and only its delivery to the view
     * waits. The lambda captures objBatch, so this same instance reaches onGetOrderListSuccess.
     */
    override fun getOrderList(init: FilterParams.() -> Unit) {
        val objBatch = OrderEquipDetailResp().apply {
            respCode = "0000"
        }
        // respDetail is attached after respCode on the same object, and the view sees neither
        // until the delayed callback fires, by which point the whole tree is complete.
        objBatch.respDetail = OrderEquipDetail().apply {
            totalSize = 1
            // The three entries differ only in their status fields and timestamps. The first is
            // PROCESSING with goods DELIVERIED. The other two are PAID, one with goods DELIVERING
            // and one with goods DELIVERIED.
            orderInfos = mutableListOf<OrderInfo>().apply {
                add(OrderInfo().apply {
                    mrchName = "测试用户的小店"
                    mrchPhoneNo = "13800000000"
                    goodsInfos = mutableListOf<GoodsInfo>().apply {
                        add(GoodsInfo().apply {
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
                    orderNo = "201911110947000001"
                    orderTime = "2019-11-13 09:06:22"
                    // The status fields store each enum's code property, not the enum itself, so
                    // the view receives code values.
                    orderStatus = OrderStatus.PROCESSING.code
                    orderAmt = "1066.00"
                    goodsStatus = GoodsStatus.DELIVERIED.code
                })
                add(OrderInfo().apply {
                    mrchName = "测试用户的小店"
                    mrchPhoneNo = "13800000000"
                    goodsInfos = mutableListOf<GoodsInfo>().apply {
                        add(GoodsInfo().apply {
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
                    orderNo = "201911110947000001"
                    orderTime = "2019-11-13 09:06:22"
                    // This entry and the next one set tradeTime and goodsTime, which the first
                    // entry leaves unset.
                    tradeTime = "2019-11-13 09:10:22"
                    goodsTime = "2019-11-16 10:10:24"
                    orderStatus = OrderStatus.PAID.code
                    orderAmt = "1066.00"
                    goodsStatus = GoodsStatus.DELIVERING.code
                })
                add(OrderInfo().apply {
                    mrchName = "测试用户的小店"
                    mrchPhoneNo = "13800000000"
                    goodsInfos = mutableListOf<GoodsInfo>().apply {
                        add(GoodsInfo().apply {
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
                    orderNo = "201911110947000001"
                    orderTime = "2019-11-13 09:06:22"
                    tradeTime = "2019-11-13 09:10:22"
                    goodsTime = "2019-11-16 10:10:24"
                    orderStatus = OrderStatus.PAID.code
                    orderAmt = "1066.00"
                    goodsStatus = GoodsStatus.DELIVERIED.code
                })
            }
        }
        // The emitted item is ignored and serves only as a trigger. The two-second delay decides
        // when the callback fires, and observeOn moves it onto the main thread before mView is
        // touched.
        autoClose(Observable.just("")
            .delay(2, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mView.onGetOrderListSuccess(objBatch)
            }), this)
    }
}
