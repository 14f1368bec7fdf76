/*
 * Fetches trade details for the view's request bean, passes the response to the view, then maps
 * its trade list to chart points for the line chart. When the list is null, the chart is not
 * updated.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo
import com.alberix.huilaidian.nagent.ui.bean.TradeInfo

class AgentPressenter(var mView: AgentView) : BasePressenter(mView) {

    private val agentInterface: AgentInterfaceImpl by lazy { AgentInterfaceImpl(mView) }

    fun getTradeDetail() {
        agentInterface.getTradeDetail(mView.reqBean){
            mView.updateView(it)
            if (it.tradeInfos!=null) {
                updateLineChart(it.tradeInfos?: arrayListOf())
            }
        }
    }

    private fun updateLineChart(tradeInfos: List<TradeInfo>) {
        val chartInfos=ArrayList<ChartInfo>()
        tradeInfos.forEach {
            // Example: a tradeTime of "12.345" becomes "12345", then "5", giving x = 5. A null
            // field, or fewer than four characters left after removing dots, throws.
            chartInfos.add(ChartInfo().apply {
                // x value: trade time without dots, minus its first four characters
                xValue=it.tradeTime!!.replace(".","").substring(4).toFloat()
                yValue=it.tradeAmt!!.toFloat()
            })
        }
        mView.updateLineChart(chartInfos)
    }

}
