package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 忘记密码请求
 */
class ForgetPasswdReq : PublicReq<ReqContentBean>()
