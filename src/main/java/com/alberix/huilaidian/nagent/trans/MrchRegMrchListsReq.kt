package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq
import com.alberix.huilaidian.nagent.trans.reqbean.MrchListBean

/**
 * 商户入驻查询列表
 */
class MrchRegMrchListsReq : PublicReq<MrchListBean>()
