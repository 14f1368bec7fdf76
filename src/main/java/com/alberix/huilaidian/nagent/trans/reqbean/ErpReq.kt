package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 只用于进销存请求
 */
class ErpReq : PublicReq<ErpReqParams>()
