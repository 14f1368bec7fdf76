/*
 * Holds a page of equipment orders together with the overall order count.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

data class OrderEquipDetail(
    var totalSize: Long? = null, var orderInfos: List<OrderInfo>? = null
)
