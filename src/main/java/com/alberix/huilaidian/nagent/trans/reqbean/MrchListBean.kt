/*
 * Merchant list filters: paging starts at page 1 with 10 rows, status codes are Ints, merchant
 * types are Strings, and every other filter starts null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 商户列表查询条件；时间格式 yyyyMMddHHmmss
 */
class MrchListBean : ReqBean() {
    var page: Int = 1
    var pageSize: Int = 10
    var mrchStatus: List<Int>? = null
    var mrchTypes: MutableList<String>? = null
    var mrchName: String? = null
    var mrchNo: String? = null
    var mrchIdName: String? = null
    var mrchPhoneNo: String? = null
    var beginTime: String? = null
    var endTime: String? = null
}
