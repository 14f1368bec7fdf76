/*
 * Holds the filters and paging for a transaction-list query, which MrchTransListReq carries as its
 * parameter type. The type, subtype, status and channel filters start as empty strings, while the
 * other fields start as null. Paging starts at page 1, and pageSize stays null until it is set.
 * The explicit setters below carry distinct JVM names so they don't clash with the setters Kotlin
 * generates for the same properties.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReqParam.kt
 * @desc   :pos交易列表入参对象
 */
class MrchTransListReqParam {
    /**
     * 开始时间
     */
    var beginTime: String? = null
    /**
     * 结束时间
     */
    var endTime: String? = null
    /**
     * 交易类型
     */
    var transType: String? = ""
    /**
     * 交易子类型
     */
    var subTransType: String? = ""
    /**
     * 交易状态
     */
    var tradeStatus: String? = ""
    /**
     * 交易单号
     */
    var ordNo: String? = null
    /**
     * 商户名称
     */
    var mrchName: String? = null
    /**
     * 机构编号
     */
    var orgNo: String? = null
    /**
     * 机构用户名
     */
    var orgUserNo: String? = null
    /**
     * 类型
     */
    var transTypes: Array<out String?>? = null
    /**
     * 支付通道
     */
    var payChannel:String?=""
    /**
     * 第几页
     */
    var page = 1
    /**
     * 一页有几条
     */
    var pageSize: String? = null

    /**
     * Java callers see this as setBeginTimeValue, while Kotlin callers still write setBeginTime;
     * both just assign the property.
     */
    @JvmName("setBeginTimeValue")
    fun setBeginTime(beginTime: String?) {
        this.beginTime = beginTime
    }

    @JvmName("setEndTimeValue")
    fun setEndTime(endTime: String?) {
        this.endTime = endTime
    }

    @JvmName("setTradeStatusValue")
    fun setTradeStatus(tradeStatus: String?) {
        this.tradeStatus = tradeStatus
    }

    @JvmName("setPayChannelValue")
    fun setPayChannel(payChannel: String?) {
        this.payChannel = payChannel
    }

    /**
     * Keeps the caller's array reference, so later edits to that array change this filter too.
     */
    @JvmName("setTransTypesValue")
    fun setTransTypes(transTypes: Array<out String?>?) {
        this.transTypes = transTypes
    }

    /**
     * No range check is made, so zero or a negative page is stored as given.
     */
    @JvmName("setPageValue")
    fun setPage(page: Int) {
        this.page = page
    }
}
