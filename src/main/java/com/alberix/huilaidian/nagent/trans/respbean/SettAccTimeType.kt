/*
 * Describes one settlement-cycle option: withdrawal mode, cycle type, and its default fee with
 * allowed minimum and maximum, all kept as received strings.
 */
package com.alberix.huilaidian.nagent.trans.respbean

class SettAccTimeType {
    /**
     * 提现周期模式
     * 0-工作日+非工作日
     * 1-工作日
     * 2-非工作日
     */
    var mode: String? = null

    /**
     * 结算周期类型:0-当天结，1-第一天结，2-第二天结...
     * 以此类推
     */
    var settAccTimeType: String? = null

    /**
     * 结算周期手续费
     */
    var settAccTimeServiceFeeDft: String? = null

    /**
     * 结算周期手续费点率最大值
     */
    var settAccTimeServiceFeeMax: String? = null

    /**
     * 结算周期手续费点率最小值
     */
    var settAccTimeServiceFeeMin: String? = null
}
