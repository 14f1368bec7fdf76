/*
 * Loads the agent list through AgentInterfaceImpl and passes it to SelectPartnerView, but only
 * when the response carries a non-null agentInfos list.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner

import com.alberix.huilaidian.nagent.base.BasePressenter
import com.alberix.huilaidian.nagent.trans.impl.AgentInterfaceImpl
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

class SelectParterPressenter(mView: SelectPartnerView) : BasePressenter(mView) {

    var mView: SelectPartnerView = mView

    /**
     * Built lazily, with the view, on the first getAgentList call.
     */
    private val agentPresenter: AgentInterfaceImpl by lazy {
        AgentInterfaceImpl(this.mView)
    }

    fun getAgentList() {
        agentPresenter.getAgentList {
            if (it.agentInfos != null) {
                mView.updateAgents(it?.agentInfos?:ArrayList<AgentInfo>())
            }
        }
    }
}
