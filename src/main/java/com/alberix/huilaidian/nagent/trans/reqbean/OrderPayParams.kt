/*
 * Carries the order number that identifies which order to pay.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

data class OrderPayParams(
    var orderNo: String = ""
)
