/*
 * Order and pay numbers, order status and pay result, all null until set.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 订单支付结果查询
 */
class OrderPayQueryResult {
    var orderNo: String? = null
    var payNo: String? = null
    var orderStatus: String? = null
    var payResult: String? = null
}
