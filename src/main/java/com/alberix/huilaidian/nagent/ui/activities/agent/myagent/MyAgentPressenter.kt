/*
 * Runs the agent list query. It asks the view for the request, sends it through a lazily created
 * AgentInterfaceImpl, and hands the response to updateView.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl

/**
 * 界面与数据层相交互的公共类
 */
class MyAgentPressenter(var mView: MyAgentView) : BasePressenter(mView) {


    private val agentInterface: AgentInterfaceImpl by lazy {
        AgentInterfaceImpl(mView)
    }

    /**
     * 交易列表查询
     */
    fun getAgentTradeList() {
        val reqBean = mView.getReqBean()
        agentInterface.getAgentTradeList(reqBean) {
            mView.updateView(it)
        }
    }


}
