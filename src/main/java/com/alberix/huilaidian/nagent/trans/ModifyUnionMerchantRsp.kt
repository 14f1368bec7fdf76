package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicRsp

/**
 * 修改银联商户资料
 */
class ModifyUnionMerchantRsp : PublicRsp<Any>()
