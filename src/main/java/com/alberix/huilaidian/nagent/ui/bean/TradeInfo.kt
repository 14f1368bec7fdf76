package com.alberix.huilaidian.nagent.ui.bean

/**
 * Trade and profit amounts held as nullable Strings, not numbers.
 */
class TradeInfo {
    var tradeTime: String? = null
    var profitAmt: String? = null
    var dailyProfitAmt: String? = null
    var dailyTradeAmt: String? = null
    var totalProfitAmt: String? = null
    var tradeAmt: String? = null
}
