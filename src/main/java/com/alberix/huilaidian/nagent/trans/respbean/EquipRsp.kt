/*
 * Holds equipment paging data, equipment, order and allotment lists, and pricing and allotment
 * fields.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.AllotInfo
import com.alberix.huilaidian.nagent.ui.bean.EquipBean
import com.alberix.huilaidian.nagent.ui.bean.EquipCountInfo
import com.alberix.huilaidian.nagent.ui.bean.OrderInfo

class EquipRsp {

    /**
     * Unlike page and pageSize, totalSize is non-nullable and starts at 0, so callers can read it
     * without a null check.
     */
    var totalSize: Int = 0

    var pageSize: Int? = null

    var page: Int? = null

    var equipInfos: MutableList<EquipBean>? = null

    var detailType: String? = null

    var goodsPrice: String? = null

    var allotWay: String? = null

    var orderInfos: List<OrderInfo>? = null

    var allotInfos: List<AllotInfo>? = null

    var equipInfoDto: EquipCountInfo? = null // 设备收益信息

    var allotStatusTreats: String? = null // 终端状态，终端处理状态
}
