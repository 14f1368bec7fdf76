/*
 * Data class over one nullable orderNo, so equality and hashCode follow that value.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

data class TradeOrderInfoParams(
    var orderNo: String? = null
)
