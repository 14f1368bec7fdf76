package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/*************
 *Warning:
 *服务费描述查询
 **************/
class SettAccTimeServiceFeeReq:PublicReq<SettAccTimeServiceFeeReqParam>()
