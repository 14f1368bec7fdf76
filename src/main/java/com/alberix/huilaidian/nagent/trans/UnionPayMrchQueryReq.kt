package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.UnionPayMrchQueryReqBean

/**
 * 银行入驻不同状态下的商户信息查询请求报文
 */
class UnionPayMrchQueryReq : PublicReq<UnionPayMrchQueryReqBean>()
