/*
 * Summarises one exchange as a row of the paged exchange list, with its status, code, totals and
 * goods.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * goodsNum defaults to 0 rather than null, unlike the other fields, so a missing count reads as
 * zero.
 */
class ExchangeGood {
    /**
     * 兑换ID
     */
    var exchangeId: String? = null

    /**
     * 兑换积分总数
     */
    var coinsAmount: Long? = null

    /**
     * 机构编码
     */
    var orgCode: String? = null

    /**
     * 市机构名称
     */
    var orgName: String? = null

    /**
     * 兑换码
     */
    var exchangeCode: String? = null

    /**
     * 商品总数
     */
    var goodsNum: Int = 0

    /**
     * 核销状态
     */
    var writeOffStatus: Int? = null
    /**
     * 核销状态名称
     */
    var writeOffStatusName: String? = null
    //兑换商品列表
    var exchangeGoodsList: MutableList<ExchangeGoodInfo>? = null
}
