package com.alberix.huilaidian.nagent

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ReqBean

/**
 * 版本信息请求，无请求体
 */
class VersionReq : PublicReq<ReqBean>()
