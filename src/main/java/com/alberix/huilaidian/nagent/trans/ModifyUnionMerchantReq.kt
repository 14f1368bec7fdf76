package com.alberix.huilaidian.nagent.trans

import com.alberix.huilaidian.nagent.httploader.PublicReq

/**
 * 入驻中的银联商户修改
 *
 */
class ModifyUnionMerchantReq : PublicReq<ModifyUnionMerchantReqParam>()
