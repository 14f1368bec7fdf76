package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.OcrInfoReq.kt
 * @desc   : 身份证读取请求类
 */
class OcrInfoReq : PublicReq<OcrInfoReqParams>()
