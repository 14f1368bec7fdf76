package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
@description 找回密码返回

 */
class RestPasswdRsp : PublicRsp<Any>()
