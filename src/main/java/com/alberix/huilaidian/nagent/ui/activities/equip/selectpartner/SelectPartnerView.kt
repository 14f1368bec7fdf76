/*
 * Lets the partner presenter hand the fetched agent list to the screen.
 */
package com.alberix.huilaidian.nagent.ui.activities.equip.selectpartner

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.ui.bean.AgentInfo

interface SelectPartnerView : IBaseView {

    fun updateAgents(infos: List<AgentInfo>);

}
