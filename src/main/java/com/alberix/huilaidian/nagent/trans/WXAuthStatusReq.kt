package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.WXAuthStatusReqBean

/**
 * 微信授权状态请求
 */
class WXAuthStatusReq: PublicReq<WXAuthStatusReqBean>()
