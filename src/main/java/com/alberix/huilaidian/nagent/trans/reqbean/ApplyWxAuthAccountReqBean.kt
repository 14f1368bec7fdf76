/*
 * Carries the merchant number for a WeChat auth account application.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

data class ApplyWxAuthAccountReqBean(
    val mrchNo : String // 微信商户号
) : ReqBean()
