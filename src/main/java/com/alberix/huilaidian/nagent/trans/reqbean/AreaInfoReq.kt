package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 只用于请求三级联动数据
 */
class AreaInfoReq : PublicReq<AreaInfoReqParam>()
