/*
 * Filters and paging for the exchange list query; each filter defaults to null, and paging starts
 * at page 1 with 10 rows.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

/**
 * writeOffStatus uses the same 0 and 1 codes as ExchangeState.
 */
class ExchangeGoodsListReqParam {
    /**
     * 兑换码
     */
    var exchangeCode: String? = null

    /**
     * 兑换开始日期
     */
    var exchangeStartDate: String? = null
    /**
     * 兑换结束日期
     */
    var exchangeEndDate: String? = null
    /**
     * 核销状态 0、已核销；1、未核销
     */
    var writeOffStatus: Int? = null

    /**
     * 机构code
     */
    var orgCode: String? = null
    /**
     * 当前页码
     */
    var currentPage = 1
    /**
     * 每页条数
     */
    var pageSize = 10
}
