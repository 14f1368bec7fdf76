/*
 * Holds identity details, settlement-bank details and photo ids; UserInterface sends it to both
 * authUserInfo and changeSettleBank.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * Every field starts null, so callers set only what a request needs.
 */
class AuthUserInfoReqBean : ReqBean() {
    var realName : String? = null // 真实姓名
    var realNameShow : String? = null
    var idCardNo : String? = null // 身份证号码
    var idCardNoShow : String? = null
    var bankName : String? = null // 银行名称
    var bankCardNo : String? = null // 银行卡号
    var bankCardNoShow : String? = null
    var idFrontPotoId : String? = null // 身份证正面照
    var idBackPotoId : String? = null // 身份证反面照
    var idHandPotoId : String? = null // 手持身份证照
    var bankFrontPotoId : String? = null // 银行卡正面照

}
