/*
 * Order and pay numbers plus payUrl, all null until set.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 订单支付：payUrl 为收款二维码内容
 */
class OrderPayResult {
    var orderNo: String? = null
    var payNo: String? = null
    var payUrl: String? = null
}
