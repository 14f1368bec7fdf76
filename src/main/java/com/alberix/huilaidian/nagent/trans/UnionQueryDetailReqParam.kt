/*
 * Request body pairing a merchant number with an activity id. Both are nullable.
 */
package com.alberix.huilaidian.nagent.trans

/**
 *    desc   : 查询银联二维码商户详情请求参数
 */
class UnionQueryDetailReqParam {
    var mrchNo: String? = null

    var activityId: String? = null
}
