/*
 * Holds agent ranking, paging and trade totals, with nullable fields for agent and trade lists.
 */
package com.alberix.huilaidian.nagent.trans.respbean

import com.alberix.huilaidian.nagent.ui.bean.AgentInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class AgentRspBean {

    var topOneAgentName: String? = null

    var topTwoAgentName: String? = null

    var topThreeAgentName: String? = null

    var totalAmt: String? = null

    var totalSize: Int? = null

    var pageSize: Int? = null

    var page: Int? = null

    var agentInfos: MutableList<AgentInfo>? = null

    var directAgentNum: Int? = null

    var tradeAmt: String? = null

    var tradeInfos: List<TradeInfo>? = null

    @JvmName("totalSizeValue")
    fun getTotalSize() = totalSize

    /**
     * Same renaming, avoiding a clash with the agentInfos property getter.
     */
    @JvmName("agentInfosValue")
    fun getAgentInfos() = agentInfos
}
