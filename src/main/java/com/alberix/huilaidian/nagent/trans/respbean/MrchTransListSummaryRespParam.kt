/*
 * Holds the totals for a trade query, both as nullable text.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MrchTransListSummaryRespParam {

    /**
     * 总交易金额
     */
    var totalTradeAmt: String? = null

    /**
     * 总手续费
     */
    var totalFeeAmt: String? = null
}
