/*
 * Order and payment numbers sent together in a payment query.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

data class OrderPayQueryParams(
    var orderNo: String = "",
    var payNo: String = ""
)
