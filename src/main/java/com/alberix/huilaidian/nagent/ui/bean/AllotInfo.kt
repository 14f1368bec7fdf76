/*
 * Describes one transfer batch: its type, batch number, status, time, count and the upper
 * organization's name and phone, all as nullable strings.
 */
package com.alberix.huilaidian.nagent.ui.bean

import java.io.Serializable

/**
 * Implements Serializable so a whole instance can be passed through Java serialization, such as an
 * Intent or Bundle extra.
 */
class AllotInfo : Serializable {
        /**
         * 划拨类型，1-付款，2-收款
         */
        var allotType: String? = null
        /**
         * 划拨单号
         */
        var allotBatchNo: String? = null
        /**
         * 划拨状态
         */
        var allotStatus: String? = null
        /**
         * 划拨时间
         */
        var allotTime: String? = null
        /**
         * 划拨总数
         */
        var allotNum: String? = null
        /**
         * 上级机构（代理商）名称
         */
        var partnerName: String? = null
        /**
         * 上级机构联系电话
         */
        var partnerPhoneNo: String? = null
}
