/*
 * Activity-merchant query filters, with paging from page 1 at 15 rows. Every filter field starts
 * null and stays null unless the caller sets it.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 云闪付活动商户查询条件，未设置的条件不传
 */
class UnionPayMrchQueryReqBean : ReqBean() {
    var page: Int = 1
    var pageSize: Int = 15
    var picStatus: String? = null
    var tranStatus: String? = null
    var activityType: String? = null
    var activityId: String? = null
    var mrchName: String? = null
    var mrchNo: String? = null
    var submitUser: String? = null
    var submitUserPhone: String? = null
    var beginTime: String? = null
    var endTime: String? = null
}
