package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ApplyWxAuthAccountReqBean

//小程序授权请求参数
class ApplyWxAuthAccountReq : PublicReq<ApplyWxAuthAccountReqBean>()
