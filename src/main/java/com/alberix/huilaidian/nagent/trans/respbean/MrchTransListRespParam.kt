/*
 * Holds one page of merchant trades; without server values it starts at page 1 with 15 rows and
 * totalSize 0.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class MrchTransListRespParam {

    /**
     * totalSize	总条数
     * */
    var totalSize = 0

    /**
     * tradeInfos	交易信息列表
     * */
    var tradeInfos: MutableList<MrchTradeInfo>? = null
    /**
     * Unlike the paging fields, this has no default and stays null when absent.
     */
    var orgNo: String? = null

    /**
     * 当前页码
     */
    var page = 1

    /**
     * 每页条数(默认15条)
     */
    var pageSize = 15
}
