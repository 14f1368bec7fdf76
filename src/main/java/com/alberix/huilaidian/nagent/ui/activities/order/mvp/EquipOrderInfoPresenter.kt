/*
 * Drives an equipment order screen through four independent calls: look up an order by number,
 * load equipment info for an org, submit order equipment details, and update them. Each call wraps
 * its argument as the request body, moves work off the main thread and sends the outcome to a
 * matching pair of success and error callbacks on the view. Every subscription is registered with
 * autoClose on this presenter, and all of them are released together by disposableClose in
 * onDestroy.
 */
package com.alberix.huilaidian.nagent.ui.activities.order.mvp

import com.alberix.huilaidian.nagent.trans.EquipInfoReq
import com.alberix.huilaidian.nagent.trans.IEquipService
import com.alberix.huilaidian.nagent.trans.ITradeService
import com.alberix.huilaidian.nagent.trans.OrderEquipInfoReq
import com.alberix.huilaidian.nagent.trans.OrderEquipUpdateReq
import com.alberix.huilaidian.nagent.trans.TradeOrderInfoReq
import com.alberix.huilaidian.nagent.trans.reqbean.EquipInfoReqParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipInfoParams
import com.alberix.huilaidian.nagent.trans.reqbean.OrderEquipUpdateParams
import com.alberix.huilaidian.nagent.trans.reqbean.TradeOrderInfoParams
import com.alberix.huilaidian.nagent.trans.respbean.EquipRsp
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.disposableClose
import com.alberix.huilaidian.nagent.util.subscribeBy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class EquipOrderInfoPresenter(val view: IEquipOrderInfoView) : IEquipOrderInfoPresenter {

    /**
     * Equipment requests go through service; only getOrderInfo uses tradeService.
     */
    private val service = IEquipService.newService()
    private val tradeService = ITradeService.newService()

    override fun getOrderInfo(orderNo: String) {
        tradeService.orderInfo(TradeOrderInfoReq().also {
            it.reqBody = TradeOrderInfoParams(orderNo)
        })
                .async()
                .subscribeBy(view,
                        { view.onOrderInfoError(it) })
                { view.onOrderInfoSuccess(it) }
                .autoClose(this)
    }

    /**
     * mOrgNo may be null and is copied unchanged into the request params.
     */
    override fun getEquipInfo(mOrgNo: String?) {
        service.equipInfo(
                EquipInfoReq().also {
                    it.reqBody = EquipInfoReqParams().also { params ->
                        params.orgNo = mOrgNo
                    }
                }
        )
                .async()
                .subscribeBy(view,
                        { view.onGetEquipInfoError(it) })
                {
                    // A missing respDetail is replaced by an empty EquipRsp, so this success
                    // callback never receives null.
                    view.onGetEquipInfoSuccess(it.respDetail
                            ?: EquipRsp())
                }
                .autoClose(this)
    }

    /**
     * params is sent as given; the presenter does no checks on it.
     */
    override fun submitOrderEquipInfo(params: OrderEquipInfoParams) {
        service.orderEquipInfo(
                OrderEquipInfoReq().also { it.reqBody = params }
        )
                .async()
                .subscribeBy(view,
                        { view.onSubmitError(it) })
                { view.onSubmitSuccess(it) }
                .autoClose(this)
    }

    /**
     * Unlike the calls that use async, this one sets its schedulers explicitly: the request runs
     * on IO and the results arrive on the Android main thread.
     */
    override fun orderUpdate(mParams: OrderEquipUpdateParams) {
        service.orderEquipUpdate(OrderEquipUpdateReq().also { it.reqBody = mParams })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeBy(view,
                        { view.onOrderInfoUpdateError(it) })
                { view.onOrderInfoUpdateSuccess(it) }
                .autoClose(this)
    }

    override fun onDestroy() {
        disposableClose()
    }
}
