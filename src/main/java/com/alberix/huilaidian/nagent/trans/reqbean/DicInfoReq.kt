package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 只用于查询数据字典
 */
class DicInfoReq : PublicReq<DicInfoReqParam>()
