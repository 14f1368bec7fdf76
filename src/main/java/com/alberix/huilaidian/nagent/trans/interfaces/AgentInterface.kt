/*
 * Declares agent queries that all report an AgentRspBean through onSuccess. Only getAgentList
 * takes no request bean.
 */
package com.alberix.huilaidian.nagent.trans.interfaces

import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean

/**
 * @description : 代理商接口
 */
interface AgentInterface {

    fun getAgentList(onSuccess: (t: AgentRspBean) -> Unit)

    /**
     * The three bean-taking queries accept a null AgentReqBean.
     */
    fun getAgentTradeList(bean: AgentReqBean?, onSuccess: (t: AgentRspBean) -> Unit)

    fun getAgentTradeDetail(bean: AgentReqBean?, onSuccess: (t: AgentRspBean) -> Unit)

    fun getTradeDetail(bean: AgentReqBean?, onSuccess: (t: AgentRspBean) -> Unit)

}
