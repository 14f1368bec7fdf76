/*
 * Turns list filters and delivery requests into calls on an equipment service and passes each
 * outcome to the view. Every call runs on the io scheduler and delivers on the Android main
 * thread. Each call hands its subscription to autoClose keyed on this presenter, and onDestroy
 * passes the same key to disposableClose.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailReq
import com.alberix.huilaidian.nagent.trans.OrderEquipDetailResp
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipDetailParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListParam
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipListReq
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListResp
import com.alberix.huilaidian.nagent.trans.respbean.OrderEquipListRespParam
import com.alberix.huilaidian.nagent.ui.bean.GoodsStatus
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Locale

class MainOrderListPresenter(override val mView: IMainOrderListView) : IMainOrderListPresenter {
    
    /**
     * Assigned once in init; all three requests go through it.
     */
    private var mEquipServe: IEquipService
    
    init {
        mEquipServe = IEquipService.newService()
    }
    
    /**
     * 获取订单列表
     */
    override fun getOrderEquipList(parm: OrderEquipListParam) {
        mEquipServe.orderEquipList(with(OrderEquipListReq()) {
            reqBody = parm
            this@with
        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(mView, { mView.onGetOrderListError(it) }) { resp: OrderEquipListResp ->
                    if (resp.isSuccess) {
                        // A success without detail still reaches the view, as a default param
                        // object and never as null.
                        mView.onGetOrderListSuccessNew(resp.respDetail ?: OrderEquipListRespParam())
                    } else {
                        // Rejections skip the list error callback and go to onFail from IBaseView.
                        mView.onFail(resp.respCode, resp.respMsg)
                    }
                }
                .autoClose(this)
    }
    
    /**
     * 获取订单列表
     */
    override fun getOrderList(init: FilterParams.() -> Unit) {
        // Applies the caller's builder to fresh defaults, so getOrderList { keyword = "abc" }
        // changes only keyword.
        val params = FilterParams().also { init(it) }
        
        
        // The response is handed to the view whole, with no success check, unlike the other two
        // requests.
        mEquipServe.orderEquipDetail(with(OrderEquipDetailReq()) {
            reqBody = OrderEquipDetailParams(
                    beginTime = mDateFormat.format(params.start?.time),
                    endTime = mDateFormat.format(params.end?.time))
                    .also {
                        // A keyword that parses as a Long, such as 12345, searches by merchant
                        // phone number; anything else, null included, searches by merchant name.
                        if (params.keyword?.toLongOrNull() != null) {
                            it.mrchPhoneNo = params.keyword
                        } else {
                            it.mrchName = params.keyword
                        }
                    }
            this@with
        })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeBy(mView, { mView.onGetOrderListError(it) }) { resp: OrderEquipDetailResp ->
                    mView.onGetOrderListSuccess(resp)
                }
                .autoClose(this)
        
        
    }
    
    override fun goodsDeliveried(orderNo: String) {
        // Transport errors are reported as a fixed communication-error message, so the view
        // receives text and never the Throwable.
        mEquipServe.orderEquipUpdate(
                with(OrderEquipUpdateReq()) {
                    reqBody = OrderEquipUpdateParams(orderNo = orderNo,
                            goodsStatus = GoodsStatus.DELIVERIED.code)
                    this@with
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(
                        mView,
                        onError = { mView.onDeliveriedFail("通讯过程中异常") },
                        onNext = { resp ->
                            if (resp.isSuccess) {
                                mView.onDeliveriedSuccess()
                            } else {
                                // A rejection without a message yields an empty string rather than
                                // null.
                                mView.onDeliveriedFail(resp.respMsg ?: "")
                            }
                        }).autoClose(this)
    }
    
    override fun onDestroy() {
        disposableClose(this)
    }
    
    /**
     * Eight-digit year, month and day with no separators; it is initialized after the init block
     * and read only by getOrderList.
     */
    private val mDateFormat = SimpleDateFormat("yyyyMMdd", Locale.ENGLISH)
    
}
