package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
@description 找回密码请求

 */
class RestPasswdReq  : PublicReq<ReqContentBean>()
