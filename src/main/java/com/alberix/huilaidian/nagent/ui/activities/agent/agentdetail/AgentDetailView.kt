/*
 * The agent detail presenter depends on this contract: the view provides the request bean and
 * accepts the response plus chart points derived from its daily trade amounts.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.agentdetail

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.ui.bean.ChartInfo

interface AgentDetailView : IBaseView {
    val reqBean: AgentReqBean

    fun updateView(rspBean: AgentRspBean)

    fun updateLineChart(chartInfos: List<ChartInfo>)

}
