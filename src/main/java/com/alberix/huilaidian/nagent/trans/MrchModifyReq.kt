package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.ModifyReqBean

/**
 * 修改申请
 */
class MrchModifyReq : PublicReq<ModifyReqBean>()
