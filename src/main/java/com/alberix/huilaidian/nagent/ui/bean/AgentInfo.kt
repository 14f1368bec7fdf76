/*
 * Carries one agent's code, name, phone, level and three amount totals as nullable fields that
 * start unset.
 */
package com.alberix.huilaidian.nagent.ui.bean

/**
 * Amounts stay strings, so any arithmetic or comparison on them must parse first; the level des is
 * the only Int.
 */
class AgentInfo {
        /*
        代理商编号
         */
        var agentCode: String? = null

        /*
        代理商名称
         */
        var agentName: String? = null

        /*
        代理商联系电话
         */
        var agentPhoneNo: String? = null

        /*
        代理层级
         */
        var des: Int? = null

        /*
        总收益
         */
        var totalProfitAmt: String? = null

        /*
        交易总额
         */
        var tradeAmt: String? = null

        /*
        收益总额
         */
        var profitAmt: String? = null
}
