package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 只用于请求e签宝数据
 */
class EsignReq : PublicReq<EsignReqParam>()
