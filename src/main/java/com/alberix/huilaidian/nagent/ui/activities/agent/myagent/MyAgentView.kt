/*
 * Contract the presenter relies on: getReqBean supplies the request for each load, and updateView
 * receives the response.
 */
package com.alberix.huilaidian.nagent.ui.activities.agent.myagent

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean

/**
 * 默认界面，提供刷新界面的方法
 */
interface MyAgentView : IBaseView {

    fun getReqBean(): AgentReqBean

    //刷新代理商交易列表
    fun updateView(rsp: AgentRspBean)
}
