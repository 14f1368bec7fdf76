/*
 * One page of order rows with a total count; totalSize defaults to 0 and orderInfos defaults to
 * null.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

/**
 * 设备订单列表一页
 */
class OrderEquipListRespParam {
    var totalSize: Int = 0
    var orderInfos: List<OrderInfo>? = null
}
