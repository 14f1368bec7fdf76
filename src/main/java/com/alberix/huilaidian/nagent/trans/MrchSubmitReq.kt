package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchRegsubmitReqBean

/**
 * 提交入驻申请
 */
class MrchSubmitReq : PublicReq<MrchRegsubmitReqBean>()
