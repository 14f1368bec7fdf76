/*
 * Wraps four agent API calls for a view: trade detail, agent list, agent trade list and agent
 * trade detail. Each puts its request bean in an AgentReq and shows progress with a null message.
 * On a response it hides progress and hands respDetail to onSuccess, substituting a fresh
 * AgentRspBean when respDetail is null, so callers get a non-null object. Each subscription goes
 * to autoClose with this impl.
 */
package com.alberix.huilaidian.nagent.trans.impl

import com.alberix.huilaidian.nagent.base.IBaseView
import com.alberix.huilaidian.nagent.trans.AgentReq
import com.alberix.huilaidian.nagent.trans.interfaces.AgentInterface
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean
import com.alberix.huilaidian.nagent.util.async
import com.alberix.huilaidian.nagent.util.autoClose
import com.alberix.huilaidian.nagent.util.subscribeBy

/**
 * 代理商信息接口默认实现
 */
class AgentInterfaceImpl constructor(var mView: IBaseView) : IBaseImpl(), AgentInterface {
    override fun getTradeDetail(bean: AgentReqBean?, onSuccess: (AgentRspBean) -> Unit) {
        mView.showProgress(null)
        apiService.tradeDetail(AgentReq().apply { reqBody = bean }).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail ?: AgentRspBean())
        }.autoClose(this)
    }

    override fun getAgentList(onSuccess: (AgentRspBean) -> Unit) {
        // Unlike the other three methods, no bean is taken from the caller; a default AgentReqBean
        // is built here as the request body.
        val bean = AgentReqBean()
        mView.showProgress(null)
        apiService.agentList(AgentReq().apply { reqBody = bean }).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail ?: AgentRspBean())
        }.autoClose(this)
    }

    /**
     * A null bean leaves reqBody null, and the request is still sent.
     */
    override fun getAgentTradeList(bean: AgentReqBean?, onSuccess: (AgentRspBean) -> Unit) {
        mView.showProgress(null)
        apiService.agentTradeList(AgentReq().apply { reqBody = bean }).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail ?: AgentRspBean())
        }.autoClose(this)
    }

    override fun getAgentTradeDetail(bean: AgentReqBean?, onSuccess: (AgentRspBean) -> Unit) {
        mView.showProgress(null)
        apiService.agentTradeDetail(AgentReq().apply { reqBody = bean }).async().subscribeBy(mView) {
            mView.hideProgress()
            onSuccess.invoke(it.respDetail ?: AgentRspBean())
        }.autoClose(this)
    }
}
