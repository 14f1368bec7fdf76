/*
 * Parameters for SettAccTimeServiceFeeReq: an organization number and settlement-time type.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

class SettAccTimeServiceFeeReqParam {
    var orgNo:String? = null    // （可以没有）
    var settAccTimeType:String? = null
}
