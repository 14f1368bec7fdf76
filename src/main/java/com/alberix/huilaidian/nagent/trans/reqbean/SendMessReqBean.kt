/*
 * SMS code request made of phone number, phoneCode and smsType, all initially null.
 */
package com.alberix.huilaidian.nagent.trans.reqbean

/**
 * 短信验证码请求；smsType 01 找回密码，04 修改手机号
 */
class SendMessReqBean : ReqBean() {
    var phoneNo: String? = null
    var phoneCode: String? = null
    var smsType: String? = null
}
