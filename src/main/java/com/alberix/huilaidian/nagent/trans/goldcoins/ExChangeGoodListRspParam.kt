/*
 * Holds one page of exchanges returned by the list query, with its paging counters.
 */
package com.alberix.huilaidian.nagent.trans.goldcoins

class ExChangeGoodListRspParam {
    var currentPage = 0
    var total = 0
    var pageSize = 10

    var exchangeGoodsInfoList: MutableList<ExchangeGood>? = null
}
