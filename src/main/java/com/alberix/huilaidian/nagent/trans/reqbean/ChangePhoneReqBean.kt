/*
 * Carries the old and new phone numbers, verification code, reason and signed new password for a
 * number change; all start null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 修改手机号请求；idCardNo 为密文，newPasswd 为新手机号加密码的签名
 */
class ChangePhoneReqBean : ReqBean() {
    var oldPhoneNo: String? = null
    var newPhoneNo: String? = null
    var idCardNo: String? = null
    var verifyCode: String? = null
    var newPasswd: String? = null
    var modifyReason: String? = null
}
