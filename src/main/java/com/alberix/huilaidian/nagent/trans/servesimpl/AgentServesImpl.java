/*
 * Sends agent queries: every method passes the group path in URL_GROUP, one action path, a request
 * bean and the caller's TransResult to the inherited prepareData. The four calls differ only in
 * their action path and in where the bean comes from. No field changes between calls, so the calls
 * can be made in any order.
 */
package com.alberix.huilaidian.nagent.trans.servesimpl;

import com.alberix.huilaidian.nagent.trans.AbstractTrans;
import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean;
import com.alberix.huilaidian.nagent.trans.serves.AgentServes;

public class AgentServesImpl extends AbstractTrans implements AgentServes {
    private String URL_GROUP = "agent";

    private String URL_AGENT_LISTS = "agentList";
    private String URL_TRADE_DETAIL = "tradeDetail";
    private String URL_AGENT_TRADE_LIST = "agentTradeList";
    private String URL_AGENT_TRADE_DETAIL = "agentTradeDetail";

    @Override
    public void getAgentList(TransResult result) {
        // The agent list takes no caller input, so a new, unfilled AgentReqBean is sent.
        AgentReqBean reqBean = new AgentReqBean();
        prepareData(AgentServesImpl.this.URL_GROUP, URL_AGENT_LISTS, reqBean, result);
    }

    @Override
    public void getTradeDetail(AgentReqBean reqBean, TransResult result) {
        prepareData(AgentServesImpl.this.URL_GROUP, URL_TRADE_DETAIL, reqBean, result);
    }

    @Override
    public void getAgentTradeList(AgentReqBean reqBean, TransResult result) {
        prepareData(AgentServesImpl.this.URL_GROUP, URL_AGENT_TRADE_LIST, reqBean, result);
    }

    @Override
    public void getAgentTradeDetail(AgentReqBean reqBean, TransResult result) {
        prepareData(AgentServesImpl.this.URL_GROUP, URL_AGENT_TRADE_DETAIL, reqBean, result);
    }
}
