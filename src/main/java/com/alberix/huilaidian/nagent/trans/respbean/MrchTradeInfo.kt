/*
 * Describes one trade row in a merchant transaction list and is the element type of
 * MrchTransListRespParam.tradeInfos. Every field is a nullable String, including the amount (in
 * fen) and the time. Callers must therefore handle null and parse tradeAmt and tradeTime
 * themselves before doing arithmetic or sorting.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MrchTradeInfo {

    /**
     * 交易流水号
     */
    var tradeWaterId: String? = null

    /**
     * 商户订单号
     */
    var ordNo: String? = null

    /**
     * 交易金额(单位分)
     */
    var tradeAmt: String? = null

    /**
     * 商户名称
     */
    var mrchName: String? = null

    /**
     * 交易状态
     */
    var tradeStatus: String? = null

    /**
     * 交易状态名称
     */
    var tradeStatusName: String? = null

    /**
     * 支付渠道编码
     */
    var payChannel: String? = null

    /**
     * 支付渠道名称
     */
    var payChannelName: String? = null

    /**
     * 交易时间(yyyy-MM-dd HH:mm:ss)
     */
    var tradeTime: String? = null

    /**
     * 款台号
     */
    var devFormat: String? = null

    /**
     * 交易类型
     */
    var transType: String? = null

    /**
     * 子交易类型
     */
    var subTransType: String? = null

    /**
     * 商户号
     * */
    var mrchNo: String? = null

}
