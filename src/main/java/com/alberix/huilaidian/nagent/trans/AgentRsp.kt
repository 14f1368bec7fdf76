/*
 * A PublicRsp subclass whose payload type is AgentRspBean.
 */
package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.AgentRspBean

class AgentRsp : PublicRsp<AgentRspBean>() //获取当前登录代理商信息返回参数
