package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 类的介绍：交易明细详情 入参
 */
class MrchTransDetailReqParam {
    /**
     * 流水号
     */
    var ordNo: String? = null
    /**
     * 原系统交易流水
     */
    var tradeWaterId: String? = null
    /**
     * 交易类型
     */
    var transType:String?=null
    
}
