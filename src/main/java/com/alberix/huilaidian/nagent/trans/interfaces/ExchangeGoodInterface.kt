/*
 * Declares the exchanged-goods write-off calls: a list query, a detail lookup by exchange code,
 * and a submit that returns no data.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodListRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExChangeGoodRspParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsListReqParam
import com.alberix.huilaidian.nagent.trans.goldcoins.ExchangeGoodsSubmitReqParam

/**
 * @description : 我的-兑换商品核销
 */
interface ExchangeGoodInterface {

    /** 兑换商品列表*/
    fun getExchangeGoodsList(
        reqParam: ExchangeGoodsListReqParam,
        onSuccess: (t: ExChangeGoodListRspParam?) -> Unit
    )

    /**
     * coinsExchCode is nullable. The list callback may receive null, while this one gets a
     * non-null ExChangeGoodRspParam.
     */
    fun getExchangeGoodsDetail(
        coinsExchCode: String?,
        onSuccess: (t: ExChangeGoodRspParam) -> Unit
    )

    /** 兑换商品提交*/
    fun getExchangeGoodsSubmit(
        reqParam: ExchangeGoodsSubmitReqParam,
        onSuccess: () -> Unit
    )

}
