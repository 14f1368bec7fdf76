/*
 * Data class with one required, immutable mrchNo; equality and hashCode compare it.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

data class WXAuthStatusReqBean(
    val mrchNo: String // 商户号
) : ReqBean()
