/*
 * Begin and end dates for the account detail query, null until set.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 账户明细查询区间，yyyyMMdd
 */
class AccountReqBean : ReqBean() {
    var beginTime: String? = null
    var endTime: String? = null
}
