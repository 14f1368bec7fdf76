package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
@description 默认返回报文

 */
class PublicAnyRsp  : PublicRsp<Any>()
