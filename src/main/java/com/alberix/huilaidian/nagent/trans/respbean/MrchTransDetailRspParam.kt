/*
 * Carries the full detail of one trade. It repeats the MrchTradeInfo row fields and adds
 * organisation fields, the agent user number, the result message, the fee and a remark. All values
 * are nullable Strings, so the fen amounts tradeAmt and feeAmt stay as text until a caller parses
 * them. A missing field stays null rather than becoming a default.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MrchTransDetailRspParam {
    /**
     * 所属机构号
     */
    var orgNo: String? = null

    /**
     * 所属机构名称
     */
    var orgName: String? = null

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
     * 代理商用户号
     */
    var orgUserNo: String? = null

    /**
     * 商户号
     */
    var mrchNo: String? = null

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
     * 交易结果信息
     */
    var tradeMsg: String? = null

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
     * 手续费(单位分)
     */
    var feeAmt: String? = null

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
     * 交易备注
     */
    var tradeRemark: String? = null

}
