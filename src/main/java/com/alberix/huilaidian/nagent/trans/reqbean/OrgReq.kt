package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/*************
 *Warning:
 *获取机构
 **************/
class OrgReq: PublicReq<OrgReqParam>()
