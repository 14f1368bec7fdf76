/*
 * Paging numbers default to zero, and bankInfos stays null until filled.
 */
package com.alberix.huilaidian.nagent.trans.respbean

/**
 * 银行信息分页返回
 */
class BankInfoRespParam {
    var page: Int = 0
    var pageSize: Int = 0
    var totalSize: Int = 0
    var bankInfos: ArrayList<BankInfo>? = null
}
