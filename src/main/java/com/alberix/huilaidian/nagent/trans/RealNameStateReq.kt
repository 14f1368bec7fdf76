package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
@description 实名认证查询请求

 */
class RealNameStateReq : PublicReq<Any>()
