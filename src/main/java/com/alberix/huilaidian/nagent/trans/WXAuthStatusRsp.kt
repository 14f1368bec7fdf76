package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.WxAuthStatusRespBean

/**
 * 微信授权状态响应
 */
class WXAuthStatusRsp: PublicRsp<WxAuthStatusRespBean>()
