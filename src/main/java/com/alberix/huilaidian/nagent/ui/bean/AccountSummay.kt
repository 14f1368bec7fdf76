/*
 * Holds three nullable string totals for an account summary, all unset until filled in by the
 * caller.
 */
package com.alberix.huilaidian.nagent.ui.bean

class AccountSummay {
        /*
        总计
         */
        var totalProfitAmt: String? = null

        /*
        交易总额
         */
        var tradeAmt: String? = null

        /*
        收益总额
         */
        var profitAmt: String? = null
}
