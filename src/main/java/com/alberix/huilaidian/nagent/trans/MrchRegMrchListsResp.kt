package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp
import com.alberix.huilaidian.nagent.trans.respbean.MrchRegResp

/**
 * 商户入驻查询列表
 */
class MrchRegMrchListsResp : PublicRsp<MrchRegResp>()
