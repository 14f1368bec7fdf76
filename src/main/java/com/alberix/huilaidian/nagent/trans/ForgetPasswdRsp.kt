package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 忘记密码响应
 */
class ForgetPasswdRsp : PublicRsp<Any>()
