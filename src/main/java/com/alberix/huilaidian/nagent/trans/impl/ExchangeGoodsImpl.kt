/*
 * Requests the detail and the list of goods that can be exchanged for gold coins, and submits an
 * exchange. Each method wraps its parameters in the matching request envelope with apply, sends it
 * through apiService, and then goes through async and subscribeBy with mView. Only the success
 * block calls onSuccess. These methods show no progress indicator and keep no handle on the
 * subscription.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReq
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam
import com.alberix.huilaidian.nagent.trans.interfaces.ExchangeGoodInterface
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * mView defaults to null, so the class can be built without a view. The possibly null value goes
 * straight to subscribeBy.
 */
class ExchangeGoodsImpl(val mView: IBaseView? = null) :
    IBaseImpl(), ExchangeGoodInterface {

    override fun getExchangeGoodsDetail(
        coinsExchCode: String?,
        onSuccess: (rep: ExChangeGoodRspParam) -> Unit
    ) {
        // The caller's coinsExchCode is stored in the body as exchangeId. A null code stays null.
        val req = ExChangeGoodReq().apply {
            reqBody = ExChangeGoodReqParam().apply {
                exchangeId = coinsExchCode
            }
        }
        apiService.getExchangeGoodDetail(req).async().subscribeBy(mView){
            onSuccess.invoke(it.respDetail)
        }

    }


    override fun getExchangeGoodsList(
        reqParam: ExchangeGoodsListReqParam,
        onSuccess: (rep: ExChangeGoodListRspParam?) -> Unit
    ) {
        val req = ExchangeGoodsListReq().apply {
            reqBody = reqParam
        }
        // The list callback's parameter is nullable, so callers must allow respDetail to be null.
        apiService.getExchangeGoodList(req).async().subscribeBy(mView){
            onSuccess.invoke(it.respDetail)
        }

    }

    override fun getExchangeGoodsSubmit(
        reqParam: ExchangeGoodsSubmitReqParam,
        onSuccess: () -> Unit
    ) {
        val req = ExchangeGoodsSubmitReq().apply {
            reqBody = reqParam
        }
        // Submit ignores the response detail, and onSuccess only signals that the request
        // succeeded.
        apiService.exchangeGoodSubmit(req).async().subscribeBy(mView) {
            onSuccess.invoke()
        }

    }
}
