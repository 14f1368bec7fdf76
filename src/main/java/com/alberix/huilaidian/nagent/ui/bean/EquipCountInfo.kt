/*
 * Serializable counts of equipment ready to transfer, transfer orders awaiting handling, and all
 * equipment, each a nullable Int.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.io.Serializable

class EquipCountInfo : Serializable {
        /**
         * 待划拨（划拨可划拨）数量
         */
        var unbindNumber: Int? = null
        /**
         * 待处理（划入待确认订单+划出待处理订单）
         */
        var unDealAllotNumber: Int? = null
        /**
         * 总数（未使用+已使用+已报废）
         */
        var totalNumber: Int? = null
}
