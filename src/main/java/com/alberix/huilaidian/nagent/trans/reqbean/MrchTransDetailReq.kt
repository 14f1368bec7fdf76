package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.MrchTransDetailReq.kt
 * @desc   : 交易详情
 */
class MrchTransDetailReq : PublicReq<MrchTransDetailReqParam>()
