/*
 * Describes one exchanged product; its amount and quantity are strings, not numbers.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExchangeGoodInfo {
    /**
     * 兑换积分数量
     */
    var coinsAmount: String? = null

    /**
     * 商品图片
     */
    var filePath: String? = null

    /**
     * 商品名称
     */
    var goodsName: String? = null

    /**
     * 商品数量
     */
    var numbers: String? = null
}
