package com.alberix.huilaidian.nagent.trans.reqbean

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 查询展业人员
 */
class UserReq : PublicReq<UserReqParam>()
