/*
 * Describes one exchange in full: the organization and shop involved, the exchange code, and the
 * write-off status with its display name. It also records who wrote the exchange off and when, the
 * voucher images, and the exchanged goods. Every field is nullable and starts as null, so readers
 * must handle missing values.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExChangeGoodRspParam {
    /**
     * 兑换ID
     */
    var exchangeId: String? = null

    /**
     * 省机构名称
     */
    var orgName: String? = null

    /**
     * 机构编码
     */
    var orgCode: String? = null

    /**
     * 下单日期
     */
    var exchangeDate: String? = null
    /**
     * 门店名称
     */
    var shopName: String? = null

    /**
     * 门店编码
     */
    var shopCode: String? = null

    /**
     * 兑换码
     */
    var exchangeCode: String? = null

    /**
     * 全部兑换产品数量
     */
    var goodsNum: String? = null


    /**
     * 核销状态
     */
    var writeOffStatus: Int? = null
    /**
     * 核销状态名称
     */
    var writeOffStatusName: String? = null

    /**
     * 机构电话
     */
    var orgPhone: String? = null

    /**
     * 商家电话
     */
    var shopPhone: String? = null

    /**
     * 核销日期
     */
    var writeOffDate: String? = null

    /**
     * 核销人员
     */
    var writeOffPersonnel: String? = null

    /**
     * 机构地址
     */
    var orgAdress: String? = null

    /**
     * 核销凭证
     */
    var voucherPicList: MutableList<VoucherPic>? = null

    var orderNumber: String? = null

    /**
     * The amount is held as a String here, while ExchangeGood holds a field of the same name as
     * Long, so copying between them needs a conversion.
     */
    var coinsAmount: String? = null
    //兑换商品列表
    var exchangeGoodsList: MutableList<ExchangeGoodInfo>? = null
}
