/*
 * A PublicReq subclass whose request parameters are an AgentReqBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.AgentReqBean

class AgentReq : PublicReq<AgentReqBean>()//获取代理商信息请求参数
