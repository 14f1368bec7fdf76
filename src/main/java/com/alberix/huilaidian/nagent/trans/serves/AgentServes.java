/*
 * Declares agent list and trade queries. Each method returns nothing and delivers its result
 * through the TransResult it is given, with query parameters carried in an AgentReqBean.
 */
package com.alberix.huilaidian.nagent.trans.serves;

import com.alberix.huilaidian.nagent.trans.TransResult;
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean;

/**
  *代理商相关
 */

public interface AgentServes {

    void getAgentList(TransResult transResult);

    void getAgentTradeList(AgentReqBean agentReqBean,TransResult transResult);

    void getAgentTradeDetail(AgentReqBean agentReqBean,TransResult transResult);

    void getTradeDetail(AgentReqBean agentReqBean,TransResult transResult);
}
