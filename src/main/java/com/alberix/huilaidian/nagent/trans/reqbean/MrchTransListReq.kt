package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * @file   : com.alberix.huilaidian.nagent.trans.reqbean.MrchTransListReq.kt
 * @desc   : 交易列表
 */
class MrchTransListReq : PublicReq<MrchTransListReqParam>()
