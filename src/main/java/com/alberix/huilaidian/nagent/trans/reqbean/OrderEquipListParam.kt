/*
 * Holds filters and paging for OrderEquipListReq; page defaults to 1 and pageSize to 15.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/*************
 *Warning:
 *机具订单请求参数
 **************/
class OrderEquipListParam {

    var beginTime: String? = null
    var endTime: String? = null
    var mrchName: String? = null
    var mrchNo: String? = null
    var mrchPhoneNo: String? = null
    var page: Int = 1
    var pageSize: Int = 15


}
