package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegReqBean

/**
 * 商户入驻
 */
class MrchRegReq : PublicReq<MrchRegReqBean>()
