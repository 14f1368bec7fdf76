/*
 * Order number and status of a placed equipment order, both null until set.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * 设备下单结果
 */
class OrderEquipInfoResult {
    var orderNo: String? = null
    var orderStatus: String? = null
}
