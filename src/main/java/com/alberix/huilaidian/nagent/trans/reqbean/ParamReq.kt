package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/*************
 *Warning:
 *参数查询
 **************/
class ParamReq: PublicReq<ParamReqParam>()
