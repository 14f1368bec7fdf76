/*
 * Gathers an organization's name with its monthly and daily trade amounts, daily trade count, and
 * daily and monthly merchant registration counts, all as nullable strings.
 */
package com.alberix.huilaidian.nagent.ui.bean

class EmsTradeSummary {
        /*
        机构名称
         */
        var orgName: String? = null

        /*
        本月交易总额
         */
        var tradeAmtMonth: String? = null

        /*
        本日交易总额
         */
        var tradeAmtToday: String? = null

        /*
        本日交易总数
         */
        var tradeNumToday: String? = null

        /*
        本日商户注册总数
         */
        var mrchRegNumToday: String? = null

        /*
        本日商户注册成功数据
         */
        var mrchRegSucNumToday: String? = null

        /*
        本月注册商户总数
         */
        var mrchRegNumMonth: String? = null
}
