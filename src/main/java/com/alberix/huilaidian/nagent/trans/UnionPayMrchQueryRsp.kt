package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.UnionPayMrchQueryRespBean

/**
 * 银行入驻不同状态下的商户信息查询响应报文
 */
class UnionPayMrchQueryRsp : PublicRsp<UnionPayMrchQueryRespBean>()
