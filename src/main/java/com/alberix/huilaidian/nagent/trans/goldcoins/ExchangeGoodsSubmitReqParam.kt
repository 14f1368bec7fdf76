/*
 * Names the exchange, organization and shop to submit; voucherPic starts as an empty list, never
 * null.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExchangeGoodsSubmitReqParam {
    var exchangeId: String? = null
    var orgCode: String? = null
    /**
     * 门店编码
     */
    var shopCode: String? = null
    /**
     * 核销凭证图片文件编码集合
     */
    var voucherPic = mutableListOf<String>()
}
