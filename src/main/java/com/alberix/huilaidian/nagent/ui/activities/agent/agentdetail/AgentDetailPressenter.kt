/*
 * Fetches agent trade details for the view's request bean, passes the response to the view, then
 * builds chart points from its trade list when that list is not null. Each point's y value comes
 * from dailyTradeAmt rather than tradeAmt.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class AgentDetailPressenter(var mView: AgentDetailView) : BasePressenter(mView) {

    private val agentInterface: AgentInterfaceImpl by lazy { AgentInterfaceImpl(mView) }

    fun getAgentTradeDetail() {
        agentInterface.getAgentTradeDetail(mView.reqBean){
            mView.updateView(it)
            if (it.tradeInfos!=null) {
                updateLineChart(it.tradeInfos?: arrayListOf())
            }
        }
    }

    private fun updateLineChart(tradeInfos: List<TradeInfo>) {
        val chartInfos=ArrayList<ChartInfo>()
        tradeInfos.forEach {
            // x follows the same rule, so "12.345" gives 5. y comes from dailyTradeAmt, and a null
            // in either field throws.
            chartInfos.add(ChartInfo().apply {
                // x value: trade time without dots, minus its first four characters
                xValue=it.tradeTime!!.replace(".","").substring(4).toFloat()
                yValue=it.dailyTradeAmt!!.toFloat()
            })
        }
        mView.updateLineChart(chartInfos)
    }

}
