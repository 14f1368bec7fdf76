package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 只用于查询银行数据
 */
class BankInfoReq : PublicReq<BankInfoReqParam>()
